/*
 * Links a navigation lifecycle to the connection details screen: nothing happens on start, and
 * when stopped the screen starts navigation with the NavigationManager captured at construction.
 */
package app.cache.details;

import app.navigation2.NavigationCallback;
import b.a.navigation.manager.NavigationManager;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public class PlannerScreenListener implements NavigationCallback {
    public final ConnectionDetailsScreen screen;
    public final NavigationManager connection;

    public PlannerScreenListener(ConnectionDetailsScreen connectionDetailsScreen, NavigationManager navigationManager) {
        this.screen = connectionDetailsScreen;
        this.connection = navigationManager;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        this.screen.startNavigation(this.connection);
    }
}
