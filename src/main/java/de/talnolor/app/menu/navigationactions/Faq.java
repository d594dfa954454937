/*
 * Opens the FAQ as a web view screen on the bottom stack. The URL comes from the configuration and
 * has its template resolved for the current activity. The title and a tracking key are passed as
 * fragment arguments.
 */
package de.talnolor.app.menu.navigationactions;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.navigation.TalnolorConfig;
import app.ui.base.ScreenFragment;
import app.ui.base.WebViewScreen;
import app.net.UrlBuilder;

import de.talnolor.common.R;

/**
 * Local navigation action for the faq screen.
 */
public final class Faq extends DefaultStackNavigationAction {
    public static final Faq INSTANCE = new Faq();

    public Faq() {
        super("faq", R.string.haf_nav_title_faq, de.talnolor.android.R.drawable.haf_menu_info);
    }

    @Override
    public ScreenFragment createScreen(FragmentActivity activity) {
        // Falls back to an empty string when the URL_FAQ key is missing.
        String faqUrl = TalnolorConfig.instance.store.getString("URL_FAQ", "");
        // The stored value is treated as a template and resolved with the activity before it is
        // put into the arguments.
        faqUrl = UrlBuilder.resolveUrlTemplate(activity, faqUrl);
        Bundle bundle = new Bundle();
        bundle.putString("de.talnolor.framework.WebViewScreen.URL", faqUrl);
        // The title is resolved from the activity's resources each time the screen is built, so it
        // follows the current locale.
        bundle.putString("de.talnolor.framework.WebViewScreen.TITLE", activity.getResources().getString(R.string.haf_nav_title_faq));
        // The tracking key tells the web view screen under which name its page is tracked.
        bundle.putString("de.talnolor.framework.WebViewScreen.EXTRA_TRACKING_KEY", "faq");
        WebViewScreen screen = new WebViewScreen();
        screen.setArguments(bundle);
        return screen;
    }
}
