/*
 * Dismisses the given progress dialog and marks the connection view busy. It then turns on the
 * controller's refreshing state, unless the controller's push subscription is paused.
 * DismissDialogRunnable dismisses the same kind of dialog but clears the busy flag instead.
 */
package app.cache.details;

import android.app.ProgressDialog;

import de.talnolor.ui.view.ConnectionView;

public final class ConnectionViewRunnable implements Runnable {
    public final ConnectionGroupNavigator.Callback listener;
    public final ProgressDialog dialog;
    public final ConnectionView connectionView;

    public ConnectionViewRunnable(ConnectionGroupNavigator.Callback callback, ProgressDialog progressDialog, ConnectionView connectionView) {
        this.listener = callback;
        this.dialog = progressDialog;
        this.connectionView = connectionView;
    }

    @Override
    public final void run() {
        ConnectionGroupNavigator.Callback callback = this.listener;
        ProgressDialog progressDialog = this.dialog;
        ConnectionView connectionView = this.connectionView;
        progressDialog.dismiss();
        connectionView.setBusy(true);
        // With a paused subscription the view stays busy but no refreshing state is started.
        if (!callback.controller.pushAbo.isPaused()) {
            ConnectionGroupNavigator.setRefreshing(callback.controller, true);
        }
    }
}
