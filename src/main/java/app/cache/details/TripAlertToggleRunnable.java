/*
 * Toggles the trip alert for a connection. With no subscription in the repository, the
 * subscription check is posted to the UI thread and may end in openConnection. Otherwise the
 * existing subscription is deleted over a new push network session; cancelling the progress dialog
 * cancels that session, and SubscriptionProgressCallback drives the dialog through the delete.
 */
package app.cache.details;

import android.app.ProgressDialog;

import app.data.push.Connection;
import app.net.PushManager;
import app.push.abo2.AboRepository;
import app.push.abo.PushAboSync;
import app.net.NetworkSession;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.utils.AppUtils;

public final class TripAlertToggleRunnable implements Runnable {
    public final ConnectionGroupNavigator.Holder task;
    public final Connection connection;
    public final ConnectionView view;

    @Override
    public final void run() {

        // The lookup runs on the thread that calls run; only the check, which builds dialogs, is
        // posted to the UI thread.
        ConnectionPushAbo abo = AboRepository.getInstance().findByConnection(this.connection);
        if (abo == null) {
            AppUtils.runOnUiThread(new SubscriptionCheckRunnable(this.task, this.view));

        } else {
            ConnectionGroupNavigator controller = this.task.controller;
            String id = abo.getId();
            // The event is tracked before the delete is sent, so it counts even when the delete
            // later fails.
            Webbug.trackEvent("subscription-deleted", new Webbug.Param("type", "tripalarm"));
            NetworkSession session = PushManager.createSession(controller.getContext());
            // The dialog is created but not shown here; it goes to the callback, which handles it
            // for each sync event.
            ProgressDialog dialog = new ProgressDialog(controller.getContext());
            dialog.setOnCancelListener(new ProgressCancelListener(session));
            PushAboSync sync = new PushAboSync(controller.requireContext(), session);
            sync.deleteAbo(id, new SubscriptionProgressCallback(controller, dialog, this.view));

        }
    }

    public TripAlertToggleRunnable(ConnectionGroupNavigator.Holder task, Connection connection, ConnectionView view) {
        this.task = task;
        this.connection = connection;
        this.view = view;
    }
}
