/*
 * Closes the progress dialog and then tells the callback's ConnectionGroupNavigator host that the
 * subscription changed; it is DismissAndShowRunnable without the message.
 */
package app.cache.details;

import android.app.ProgressDialog;

public final class DismissProgressRunnable implements Runnable {
    public final ProgressDialogCallback target;
    public final ProgressDialog dialog;

    public DismissProgressRunnable(ProgressDialogCallback progressDialogCallback, ProgressDialog progressDialog) {
        this.target = progressDialogCallback;
        this.dialog = progressDialog;
    }

    @Override
    public final void run() {
        this.dialog.dismiss();
        ConnectionGroupNavigator.onPushAboUpdated(this.target.host);
    }
}
