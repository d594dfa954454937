/*
 * When run, looks up the tablet map activity for the request screen through TabletMapKt and calls
 * refresh on it.
 */
package app.cache.details;

import app.ui.base.TabletMapKt;

public final class PlannerRefreshRunnable implements Runnable {
    public final ConnectionRequestScreen fragment;

    @Override
    public final void run() {
        ConnectionRequestScreen screen = this.fragment;
        TabletMapKt.getTabletMapActivity(screen)
                .refresh();
    }

    public PlannerRefreshRunnable(ConnectionRequestScreen fragment) {
        this.fragment = fragment;
    }
}
