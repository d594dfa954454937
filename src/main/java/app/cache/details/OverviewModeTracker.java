/*
 * Runnable that refreshes the planner's overview and records the matrix view's visibility as "1"
 * or "0" in the tracker. It then sends a webbug event typed "vertical" when the matrix is visible
 * and "horizontal" otherwise. A missing matrix view records nothing in the tracker and reports
 * "horizontal".
 */
package app.cache.details;

import android.view.View;

import de.talnolor.tracking.Webbug;

public final class OverviewModeTracker implements Runnable {
    public final ConnectionGroupNavigator planner;

    public OverviewModeTracker(ConnectionGroupNavigator planner) {
        this.planner = planner;
    }

    @Override
    public final void run() {
        ConnectionGroupNavigator planner = this.planner;
        planner.updateOverview();
        View relativeLayout = planner.matrixView;
        if (relativeLayout != null) {
            planner.tracker.put("matrixVisbility", relativeLayout.getVisibility() == View.VISIBLE ? "1" : "0");
        }
        Webbug.trackEvent("tripplanner-overview-mode-changed", new Webbug.Param("type", relativeLayout != null && relativeLayout.getVisibility() == View.VISIBLE ? "vertical" : "horizontal"));
    }
}
