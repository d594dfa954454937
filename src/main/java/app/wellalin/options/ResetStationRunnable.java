package app.wellalin.options;

import app.startup.tasks2.StationTableResetBlock;

/**
 * The "clear input" menu action when only the station is cleared: the other settings of the
 * request stay.
 */
public final class ResetStationRunnable implements Runnable {
    public final WellaLinRequestFragment fragment;

    public ResetStationRunnable(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.getLocationState().modify(StationTableResetBlock.instance);
        fragment.resetRequestView();
    }
}
