package app.cache.details;

import de.talnolor.common.R;

/**
 * Sets the connection overview title on the given mode when run.
 */
public final class ShowOverviewTitleRunnable implements Runnable {
    public final PlannerMode mode;

    public ShowOverviewTitleRunnable(PlannerMode plannerMode) {
        this.mode = plannerMode;
    }

    @Override
    public final void run() {
        this.mode.setTitle(R.string.haf_title_conn_overview);
    }
}
