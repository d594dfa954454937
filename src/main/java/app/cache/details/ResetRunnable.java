/*
 * Defers a call to the details screen's setupConnectionPush with a null argument until the
 * runnable is run.
 */
package app.cache.details;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ResetRunnable implements Runnable {
    public final ConnectionDetailsScreen screen;

    public ResetRunnable(ConnectionDetailsScreen connectionDetailsScreen) {
        this.screen = connectionDetailsScreen;
    }

    @Override
    public final void run() {
        screen.setupConnectionPush(null);
    }
}
