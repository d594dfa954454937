/*
 * Ends a group navigator step by dismissing its progress dialog and showing the given text as a
 * toast in the controller's context. It mirrors ProgressToastRunnable, which does the same for a
 * subscription progress callback's host.
 */
package app.cache.details;

import android.app.ProgressDialog;

import app.coroutine.util.CoroutineUtils;

public final class ToastDismissRunnable implements Runnable {
    public final ConnectionGroupNavigator.Callback listener;
    public final ProgressDialog dialog;
    public final CharSequence message;

    public ToastDismissRunnable(ConnectionGroupNavigator.Callback callback, ProgressDialog progressDialog, CharSequence charSequence) {
        this.listener = callback;
        this.dialog = progressDialog;
        this.message = charSequence;
    }

    @Override
    public final void run() {
        ConnectionGroupNavigator.Callback callback = this.listener;
        ProgressDialog progressDialog = this.dialog;
        CharSequence charSequence = this.message;
        // The dialog is always dismissed first, then the toast is shown, whatever the message
        // holds.
        progressDialog.dismiss();
        CoroutineUtils.showToast(callback.controller.getContext(), charSequence);
    }
}
