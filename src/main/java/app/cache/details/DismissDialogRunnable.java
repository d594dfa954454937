/*
 * Ends a busy phase by dismissing the given progress dialog and setting the connection view's busy
 * flag to false. ConnectionViewRunnable also dismisses such a dialog but sets the flag to true.
 */
package app.cache.details;

import android.app.ProgressDialog;

import de.talnolor.ui.view.ConnectionView;

public final class DismissDialogRunnable implements Runnable {
    public final ProgressDialog dialog;
    public final ConnectionView connectionView;

    public DismissDialogRunnable(ProgressDialog progressDialog, ConnectionView connectionView) {
        this.dialog = progressDialog;
        this.connectionView = connectionView;
    }

    @Override
    public final void run() {

       ProgressDialog dialog = this.dialog;

        ConnectionView connectionView = this.connectionView;

        dialog.dismiss();

        connectionView.setBusy(false);
    }
}
