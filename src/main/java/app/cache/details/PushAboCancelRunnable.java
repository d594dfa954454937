/*
 * Deletes the stored subscription for the details screen's connection, running on the background
 * executor from PushAboStarter. The network session is attached to the dialog's cancel listener
 * before the delete starts, and PushAboCallback reports progress back on the UI thread.
 */
package app.cache.details;

import android.app.ProgressDialog;

import app.net.NetworkSession;
import app.net.PushManager;
import app.push.abo.PushAboSync;
import app.push.abo2.AboRepository;

import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class PushAboCancelRunnable implements Runnable {
    public final ConnectionDetailsScreen screen;
    public final ProgressDialog dialog;

    @Override
    public final void run() {
        ConnectionDetailsScreen connectionDetailsScreen = this.screen;
        ProgressDialog progressDialog = this.dialog;
        ConnectionPushAbo abo = AboRepository.getInstance().findByConnection(connectionDetailsScreen.connection);
        // If no subscription matches the connection, nothing is sent and the dialog is left
        // unchanged.
        if (abo != null) {
            NetworkSession createSession = PushManager.createSession(connectionDetailsScreen.requireContext());
            progressDialog.setOnCancelListener(new ProgressCancelListener(createSession));
            new PushAboSync(connectionDetailsScreen.requireContext(), createSession).deleteAbo(abo.getId(), new PushAboCallback(connectionDetailsScreen, progressDialog, abo));
        }
    }

    public PushAboCancelRunnable(ConnectionDetailsScreen connectionDetailsScreen, ProgressDialog progressDialog) {
        this.screen = connectionDetailsScreen;
        this.dialog = progressDialog;
    }
}
