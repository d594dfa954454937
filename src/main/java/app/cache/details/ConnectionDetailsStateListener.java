/*
 * Keeps a details screen's navigate action in step with navigation events. On each event it asks
 * the screen whether the manager allows navigation and updates the quick-action button if one
 * exists. It stores the result in navigateButtonEnabled even when there is no quick-action view.
 */
package app.cache.details;

import app.navigation2.NavigationListener;
import b.a.navigation.manager.NavigationManager;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.view.QuickactionView;

public final class ConnectionDetailsStateListener implements NavigationListener {
    public final ConnectionDetailsScreen screen;

    public ConnectionDetailsStateListener(ConnectionDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onEvent(NavigationManager manager) {
        ConnectionDetailsScreen screen = this.screen;
        boolean canNavigate = screen.canNavigate(manager);
        QuickactionView quickactionView = screen.quickActions;
        if (quickactionView != null) {
            quickactionView.setNavigateButtonState(canNavigate);
        }
        screen.navigateButtonEnabled = canNavigate;
    }
}
