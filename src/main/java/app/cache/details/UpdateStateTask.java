/*
 * Works out whether the screen's connection has a stored subscription or an alert, and hands that
 * single flag to a PushButtonStateUpdater on the UI thread. Either source alone makes the flag
 * true. Both lookups run on the thread that calls run, and only the result is posted.
 */
package app.cache.details;

import app.push.alert.AlertManager;
import app.push.abo2.AboRepository;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.utils.AppUtils;

import java.util.Objects;

public final class UpdateStateTask implements Runnable {
    public final ConnectionDetailsScreen screen;

    public UpdateStateTask(ConnectionDetailsScreen connectiondetailsscreen) {
        screen = connectiondetailsscreen;
    }

    @Override
    public final void run() {
        ConnectionDetailsScreen connectiondetailsscreen = screen;
        Objects.requireNonNull(connectiondetailsscreen);
        boolean exists = AboRepository.getInstance().existsForConnection(connectiondetailsscreen.connection);
        boolean alert = AlertManager.getInstance(connectiondetailsscreen.getContext()).hasAlert(connectiondetailsscreen.connection);
        boolean flag = exists || alert;
        AppUtils.runOnUiThread(new PushButtonStateUpdater(connectiondetailsscreen, flag));
    }
}
