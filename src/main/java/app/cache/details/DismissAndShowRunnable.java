/*
 * Closes the progress dialog, shows the given message in the context, then reports the
 * subscription change to the ConnectionGroupNavigator host held by the callback.
 */
package app.cache.details;

import android.app.ProgressDialog;
import android.content.Context;

import app.coroutine.util.CoroutineUtils;

public final class DismissAndShowRunnable implements Runnable {
    public final ProgressDialogCallback target;
    public final ProgressDialog dialog;
    public final Context context;
    public final CharSequence message;

    public DismissAndShowRunnable(ProgressDialogCallback progressDialogCallback, ProgressDialog progressDialog, Context context, CharSequence charSequence) {
        this.target = progressDialogCallback;
        this.dialog = progressDialog;
        this.context = context;
        this.message = charSequence;
    }

    @Override
    public final void run() {
        // The dialog is dismissed before the message appears, and the host is told only after
        // both.
        this.dialog.dismiss();
        CoroutineUtils.showMessage(this.context, this.message);
        ConnectionGroupNavigator.onPushAboUpdated(this.target.host);
    }
}
