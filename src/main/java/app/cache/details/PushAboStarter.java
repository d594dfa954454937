/*
 * Begins deleting the connection's subscription: it creates a progress dialog from the screen's
 * context on the calling thread and hands it, with the screen, to PushAboCancelRunnable on the
 * background executor.
 */
package app.cache.details;

import android.app.ProgressDialog;

import app.display.BackgroundExecutor;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class PushAboStarter implements Runnable {
    public final ConnectionDetailsScreen screen;

    @Override
    public final void run() {
        ConnectionDetailsScreen connectionDetailsScreen = this.screen;
        ProgressDialog progressDialog = new ProgressDialog(connectionDetailsScreen.requireContext());
        BackgroundExecutor.EXECUTOR.execute(new PushAboCancelRunnable(connectionDetailsScreen, progressDialog));
    }

    public PushAboStarter(ConnectionDetailsScreen connectionDetailsScreen) {
        this.screen = connectionDetailsScreen;
    }
}
