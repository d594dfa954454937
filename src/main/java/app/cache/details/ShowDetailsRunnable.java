/*
 * Starts navigation on the details screen with the given manager, either at once or only after the
 * user has agreed to push use. The confirmFirst flag that chooses between the two comes from
 * CheckSubscriptionRunnable.
 */
package app.cache.details;

import b.a.navigation.manager.NavigationManager;
import app.net.PushManager;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ShowDetailsRunnable implements Runnable {
    public final ConnectionDetailsScreen screen;
    public final boolean confirmFirst;
    public final NavigationManager manager;

    public ShowDetailsRunnable(ConnectionDetailsScreen connectionDetailsScreen, boolean confirmFirst, NavigationManager navigationManager) {
        this.screen = connectionDetailsScreen;
        this.confirmFirst = confirmFirst;
        this.manager = navigationManager;
    }

    @Override
    public final void run() {
        ConnectionDetailsScreen connectionDetailsScreen = this.screen;
        boolean confirmFirst = this.confirmFirst;
        NavigationManager connection = this.manager;
        if (confirmFirst) {
            // The start is wrapped in a lambda, so runIfUserHasAgreed decides whether and when it
            // runs.
            PushManager.runIfUserHasAgreed(connectionDetailsScreen.requireContext(), () -> connectionDetailsScreen.startNavigation(connection));
        } else {
            connectionDetailsScreen.startNavigation(connection);
        }
    }
}
