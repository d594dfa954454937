/*
 * Runs when the details action is chosen. It disables the action, then either hides the current
 * screen, when the arguments ask the action to act as back, or replaces this screen with a
 * connection details screen for the map's connection. The search result carries the map view's
 * request params when it has them.
 */
package app.navigation.screen;

import app.conn.search.ConnectionRequestParams;
import app.data.push.Connection;
import app.navigation.ViewNavigator;
import app.push.abo.ConnectionSearchResult;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class OpenDetailsTask implements Runnable {

    public final NavigationScreen screen;


    public OpenDetailsTask(NavigationScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        NavigationScreen screen = this.screen;
        // Stays disabled until NavigationScreen.onStart enables it again, so repeated taps do
        // nothing.
        screen.detailsAction.setEnabled(false);
        // The arguments must be non-null here.
        if (screen.getArguments().getBoolean("de.talnolor.navigation.map.ARG_DETAILS_ACTION_AS_BACK")) {
            ((ScreenNavigation) screen.getViewNavigator()).hide();
        } else {
            Connection connection = screen.getMapContent().connection;
            ConnectionRequestParams reqParams = screen.getMapContent().section;
            ViewNavigator screenNavigation = screen.getViewNavigator();

            ConnectionSearchResult searchResult;
            if (reqParams != null) {
                searchResult = new ConnectionSearchResult(connection, reqParams);
            } else {
                searchResult = new ConnectionSearchResult(connection);
            }

            ConnectionDetailsScreen.Builder builder = new ConnectionDetailsScreen.Builder(connection);
            // The request params are filled in before the result is handed to the builder.
            searchResult.populateReqParams();
            builder.connectionList = searchResult;
            // The builder is marked to finish on navigate.
            builder.finishOnNavigate = true;
            ConnectionDetailsScreen detailsScreen = builder.build();

            ((ScreenNavigation) screenNavigation).replaceScreen(detailsScreen, null, 7);
        }
    }

}
