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
        // An existing alert, if any, is loaded with false and then deleted. Without one the
        // delete does nothing, and the UI refreshes last.
        AboRequestData alert = AlertManager.getInstance(screen.requireContext()).findRequestFor(screen.connection);
        if (alert != null) {
            screen.alertViewModel.setAlert(alert, false);
        }
        screen.alertViewModel.deleteAlert();
        screen.refreshUi();
    }
}
