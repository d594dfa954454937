/*
 * When run, calls deferCall on the combined planner with the connection overview title resource.
 */
package app.cache.details;

import de.talnolor.common.R;

public final class ShowOverviewTitleRunnable implements Runnable {
    public final CombinedRequestResultFragment mode;

    public ShowOverviewTitleRunnable(CombinedRequestResultFragment plannerMode) {
        this.mode = plannerMode;
    }

    @Override
    public final void run() {
        this.mode.deferCall(R.string.haf_title_conn_overview);
    }
}
