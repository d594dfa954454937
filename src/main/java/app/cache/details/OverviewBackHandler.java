/*
 * Action handler that stops pending searches of the overview screen and always returns false.
 */
package app.cache.details;

import app.ui.base.ScreenFragment;

public final class OverviewBackHandler implements ScreenFragment.ActionHandler {
    public final ConnectionGroupNavigator screen;

    public OverviewBackHandler(ConnectionGroupNavigator connectiondetailsscreen) {
        screen = connectiondetailsscreen;
    }

    @Override
    public final boolean run() {
        ConnectionGroupNavigator connectiondetailsscreen = screen;
        // Only one of the two is cancelled: the search service is used only when there is no
        // search task.
        if (connectiondetailsscreen.searchTask != null)
            connectiondetailsscreen.searchTask.cancelAll();
        else
        if (connectiondetailsscreen.searchService != null)
            connectiondetailsscreen.searchService.cancelAll();
        return false;
    }
}
