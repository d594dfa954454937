/*
 * Shows the start and target names of the dispatcher's current trip request and opens the trip
 * search screen with it. showRequest reads RequestDispatcher.INSTANCE each time it runs: at
 * construction and whenever the module is unhidden. onClick builds a ScreenSelector from those
 * same params and shows it through the home fragment, which setHostActivity must have set first.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.conn.search.ConnectionRequestParams;
import app.conn.search.RequestDispatcher;
import app.connection.search.ScreenSelector;
import app.home.screen.HomeFragment;

import de.talnolor.android.R;

/**
 * The trip search last made (start and destination); its button opens the trip search with it.
 */
public class HomeModuleConnectionRequestView extends HomeModuleView implements View.OnClickListener {

    public HomeFragment homeScreen;
    public final TextView startText;
    public final TextView targetText;

    public HomeModuleConnectionRequestView(Context context) {
        super(context);
        inflateLayout(R.layout.haf_view_home_module_connection_request);
        startText = rootView.findViewById(R.id.home_module_connection_request_start);
        targetText = rootView.findViewById(R.id.home_module_connection_request_target);
        rootView.findViewById(R.id.home_module_connection_request_search).setOnClickListener(this);
        showRequest();
    }

    public void setHostActivity(HomeFragment homeScreen) {
        this.homeScreen = homeScreen;
    }

    public final void showRequest() {
        ConnectionRequestParams params = RequestDispatcher.INSTANCE.getParams();
        // A missing request or missing location leaves the field empty instead of failing.
        startText.setText(params != null && params.startLocation != null ? params.startLocation.getName() : "");
        targetText.setText(params != null && params.targetLocation != null ? params.targetLocation.getName() : "");
    }

    @Override
    public void setHidden(boolean hidden) {
        if (!hidden) {
            showRequest();
        }
    }

    @Override
    public void onClick(View view) {
        notifyInteraction();
        ScreenSelector.ScreenSelectorBuilder builder = new ScreenSelector.ScreenSelectorBuilder();
        // Hands the search screen a new ConnectionRequestParams built from the dispatcher's
        // params, not the dispatcher's own object.
        builder.requestParams = new ConnectionRequestParams(RequestDispatcher.INSTANCE.getParams());
        builder.configuration.enabled = true;
        // Uses homeScreen without a check, so setHostActivity must run before the first tap.
        builder.showInNavigation(homeScreen.getViewNavigator(), false);
    }
}
