/*
 * A tappable link that opens the URL_CUSTOMER_PORTAL address from the app config in a
 * WebViewScreen, titled with the module's string. The whole root view is the click target. The
 * host from setHostActivity shows the screen, so it must be set before a tap.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.navigation.AppContextProvider;
import app.navigation.TalnolorConfig;
import app.ui.base.WebViewScreen;

import de.talnolor.android.R;

/**
 * A link to the operator's customer pages (URL_CUSTOMER_PORTAL), opened in the app's web view.
 */
public class HomeModuleCustomerLinkView extends HomeModuleView implements View.OnClickListener {

    public AppContextProvider host;

    public HomeModuleCustomerLinkView(Context context) {
        super(context);
        inflateLayout(R.layout.haf_view_home_module_customer_link);
        rootView.setOnClickListener(this);
    }

    public void setHostActivity(AppContextProvider host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        notifyInteraction();
        Bundle bundle = new Bundle();
        // The config lookup defaults to an empty string, so a missing key still opens the web
        // screen, with an empty URL.
        bundle.putString("de.talnolor.framework.WebViewScreen.URL", TalnolorConfig.instance.store.getString("URL_CUSTOMER_PORTAL", ""));
        bundle.putString("de.talnolor.framework.WebViewScreen.TITLE", getContext().getString(R.string.haf_home_module_customer_link));
        // Tags the opened page with the tracking key "customerlink".
        bundle.putString("de.talnolor.framework.WebViewScreen.EXTRA_TRACKING_KEY", "customerlink");
        WebViewScreen screen = new WebViewScreen();
        screen.setArguments(bundle);
        // host is used unchecked here, unlike the active-connection module's guard.
        host.getScreenState().showView(screen, 7);
    }

    @Override
    public void setHidden(boolean hidden) {
    }
}
