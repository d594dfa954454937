/*
 * Runs once a navigation manager is available and wires it into the navigation screen. It stores
 * the manager on the screen and, the first time only, binds the map view's resume button and
 * status listener to it and rebuilds the cards. It then shows the manager's connection and swaps
 * the map's focus subscription for one on that connection. Every call ends by observing the view
 * model's connection data.
 */
package app.navigation.screen;

import app.data.push.Connection;
import app.map.focus.FocusState;
import b.a.navigation.manager.NavigationManager;
import app.navigation2.NavigationListener;

public final class NavigationCallback implements NavigationListener {

    public final NavigationScreen screen;


    public NavigationCallback(NavigationScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onEvent(NavigationManager navigationManager) {
        NavigationScreen screen = this.screen;
        screen.navigation = navigationManager;
        NavigationMapView mapView = screen.getMapContent();

        // Only the first manager is wired into the map view; later calls still update the screen,
        // but the view keeps its button and listener bound to the first manager.
        if (mapView.navigationState == null) {
            mapView.navigationState = navigationManager;
            mapView.navigationInfo = this.screen;

            mapView.resumeButton.setOnClickListener(mapView.new ResumeButtonClickListener(navigationManager));

            mapView.stateListener = mapView.new StatusListener(navigationManager);
            navigationManager.addListener(mapView.stateListener);

            mapView.updateResumeButton();

            if (mapView.liveMap) {
                navigationManager.addListener(mapView.stateListener);
                mapView.connection = navigationManager.connection;
                mapView.section = navigationManager.requestParams;
            }
            // The adapter is rebuilt now that the manager is set, so the cards' live data reads
            // from it; the map then zooms to the page that findCurrentPageIndex picks.
            mapView.updateAdapter();
            mapView.zoomToPage(mapView.findCurrentPageIndex());
        }

        if (navigationManager != null) {
            Connection connection = navigationManager.connection;
            if (connection != null) {
                this.screen.applyConnection(connection);

                // The previous subscription is marked dirty before it is replaced by the one
                // addConnection returns.
                FocusState focusState = this.screen.mapSubscription;
                if (focusState != null) {
                    focusState.markDirty();
                }
                this.screen.mapSubscription = this.screen.getViewModel().addConnection(connection);
            }
        }
        this.screen.observeNavigation();

    }
}
