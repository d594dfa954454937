package app.cache.details;

import app.push.alert.AlertManager;
import app.push.abo.AboRequestData;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ReloadRunnable implements Runnable {
    public final ConnectionDetailsScreen screen;

    public ReloadRunnable(ConnectionDetailsScreen connectionDetailsScreen) {
        this.screen = connectionDetailsScreen;
    }

    @Override
    public final void run() {
        ConnectionDetailsScreen screen = this.screen;
        // An existing alert, if any, is loaded with false before saving. Saving happens even
        // without an alert, and the UI refreshes last.
        AboRequestData alert = AlertManager.getInstance(screen.requireContext()).findRequestFor(screen.connection);
        if (alert != null) {
            screen.alarmModel.update(alert, false);
        }
        screen.alarmModel.save();
        screen.refreshUi();
    }
}
