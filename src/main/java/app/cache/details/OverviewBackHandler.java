package app.cache.details;

import app.ui.base.ScreenFragment;

/**
 * On back, cancels the running search task, or else the search. It returns false in every case.
 */
public final class OverviewBackHandler implements ScreenFragment.ActionHandler {
    public final ConnectionDetailsController screen;

    public OverviewBackHandler(ConnectionDetailsController connectiondetailsscreen) {
        screen = connectiondetailsscreen;
    }

    @Override
    public final boolean run() {
        ConnectionDetailsController connectiondetailsscreen = screen;
        if (connectiondetailsscreen.searchTask != null)
            connectiondetailsscreen.searchTask.cancel();
        else
        if (connectiondetailsscreen.search != null)
            connectiondetailsscreen.search.cancel();
        return false;
    }
}
