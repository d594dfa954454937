/*
 * Once a navigation manager is available, wires it into the details screen: it sets the header's
 * navigate listener, marks the view options navigable, registers a NavigationStateListener with
 * the manager and syncs the navigate button.
 */
package app.cache.details;

import app.talnolor.util.AboDatabase;
import app.data.push.Connection;
import app.navigation2.NavigationListener;
import b.a.navigation.manager.NavigationManager;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class DetailsNavigationListener implements NavigationListener {
    public final ConnectionDetailsScreen screen;

    public DetailsNavigationListener(ConnectionDetailsScreen connectionDetailsScreen) {
        this.screen = connectionDetailsScreen;
    }

    @Override
    public final void onEvent(NavigationManager navigationManager) {
        ConnectionDetailsScreen screen = this.screen;
        screen.connectionHeader.setNavigateListener(screen.new NavigateClickListener(navigationManager));
        ConnectionDetailsScreen.ViewOptions options = screen.viewOptions;
        Connection connection = screen.connection;
        // A null connection or one in the past is not navigable; applyOptions follows so the
        // header reflects it.
        options.navigable = connection != null && !AboDatabase.isInPast(connection);
        screen.connectionHeader.applyOptions(screen.viewOptions);
        ConnectionDetailsScreen.NavigationStateListener observer = screen.new NavigationStateListener();
        // The observer is kept on the screen and given the manager before canNavigate reads it
        // below.
        screen.navigationStateListener = observer;
        observer.manager = navigationManager;
        navigationManager.addListener(observer);
        boolean canNavigate = screen.canNavigate(observer.manager);
        screen.connectionHeader.setNavigateButtonState(canNavigate);
        screen.navigateButtonEnabled = canNavigate;
        screen.navigateButtonEnabled = screen.canNavigate(navigationManager);
    }
}
