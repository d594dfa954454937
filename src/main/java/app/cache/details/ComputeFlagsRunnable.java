/*
 * Works out two flags for the details screen's save options and posts a SaveOptionsRunnable
 * carrying them to the UI thread. Both flags read the shared config, the subscription or alert
 * store, and the connection on the listener's screen.
 */
package app.cache.details;

import app.push.alert.AlertManager;
import app.data.push.Leg;
import app.push.abo2.AboRepository;
import app.navigation.TalnolorConfig;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.utils.AppUtils;

import java.util.Objects;

public final class ComputeFlagsRunnable implements Runnable {
    public final ConnectionDetailsScreen.SaveClickListener listener;

    public ComputeFlagsRunnable(ConnectionDetailsScreen.SaveClickListener saveClickListener) {
        this.listener = saveClickListener;
    }

    @Override
    public final void run() {
        ConnectionDetailsScreen.SaveClickListener listener = this.listener;
        Objects.requireNonNull(listener);
        // True only when the push flag is on, a subscription exists for this connection and the
        // header is not locked.
        boolean subscribed = TalnolorConfig.instance.hasPushFlag(1) && AboRepository.getInstance().existsForConnection(listener.screen.connection)
                && !listener.screen.connectionHeader.locked;
        // True when reminders are enabled, no alert exists yet and the connection is not one
        // single Leg; e.g. one Leg gives false, while two Legs, one non-Leg section or zero
        // sections give true.
        boolean reminderAvailable = TalnolorConfig.instance.isDetailsRemindersEnabled() && !AlertManager.getInstance(listener.screen.requireContext()).hasAlert(listener.screen.connection)
                && (listener.screen.connection.getSectionCount() != 1 || !(listener.screen.connection.getSection(0) instanceof Leg));
        ConnectionDetailsScreen screen = listener.screen;
        SaveOptionsRunnable runnable = new SaveOptionsRunnable(listener, subscribed, reminderAvailable);
        Objects.requireNonNull(screen);
        AppUtils.runOnUiThread(runnable);
    }
}
