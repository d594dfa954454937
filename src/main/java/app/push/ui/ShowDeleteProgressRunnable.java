/*
 * Shows a progress dialog with the delete connection alert message, taking the string from the
 * handler's fragment.
 */
package app.push.ui;

import android.app.ProgressDialog;

import de.talnolor.common.R;

public final class ShowDeleteProgressRunnable implements Runnable {
    public final ProgressDialogHandler handler;
    public final ProgressDialog dialog;

    public ShowDeleteProgressRunnable(ProgressDialogHandler progressDialogHandler, ProgressDialog progressDialog) {
        this.handler = progressDialogHandler;
        this.dialog = progressDialog;
    }

    @Override
    public final void run() {
        ProgressDialogHandler progressDialogHandler = this.handler;
        ProgressDialog progressDialog = this.dialog;
        // The message is set before show() so the dialog opens with it already in place.
        progressDialog.setMessage(progressDialogHandler.fragment.getString(R.string.haf_pushdialog_delete_connection_alert));
        progressDialog.show();
    }
}
