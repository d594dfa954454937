/*
 * Runnable that shows the planner's global progress bar only while a group request is loading, a
 * group response exists and the CONNECTION_GROUPS_SHOW_GLOBAL_PROGRESS setting is on (it defaults
 * to true). Without a root view it sets pendingUpdate and returns without touching the bar.
 */
package app.cache.details;

import android.view.View;

import app.display.ViewUtils;
import app.navigation.TalnolorConfig;

public class ProgressUpdater implements Runnable {
    public final ConnectionGroupNavigator planner;

    public ProgressUpdater(ConnectionGroupNavigator planner) {
        this.planner = planner;
    }

    @Override
    public void run() {
        boolean bl = true;
        if (this.planner.rootView == null) {
            this.planner.pendingUpdate = true;
            return;
        }
        View view = this.planner.progressBar;
        if (!(this.planner.groupLoading && this.planner.groupResponse != null && TalnolorConfig.getInstance().getBoolean("CONNECTION_GROUPS_SHOW_GLOBAL_PROGRESS", true))) {
            bl = false;
        }
        ViewUtils.setVisibleOrGoneSimple(view, bl);
    }
}
