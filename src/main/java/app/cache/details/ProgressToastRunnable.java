/*
 * Finishes a subscription step by dismissing its progress dialog and showing the given message as
 * a toast in the host's context. The callback, dialog and text are captured at construction and
 * used only when run is called.
 */
package app.cache.details;

import android.app.ProgressDialog;

import app.coroutine.util.CoroutineUtils;

public final class ProgressToastRunnable implements Runnable {
    public final SubscriptionProgressCallback screen;
    public final ProgressDialog dialog;
    public final CharSequence message;

    public ProgressToastRunnable(SubscriptionProgressCallback subscriptionProgressCallback, ProgressDialog progressDialog, CharSequence charSequence) {
        this.screen = subscriptionProgressCallback;
        this.dialog = progressDialog;
        this.message = charSequence;
    }

    @Override
    public final void run() {
        SubscriptionProgressCallback subscriptionProgressCallback = this.screen;
        ProgressDialog progressDialog = this.dialog;
        CharSequence charSequence = this.message;
        // The dialog is dismissed before the toast is shown, so both happen in this order on every
        // run.
        progressDialog.dismiss();
        CoroutineUtils.showToast(subscriptionProgressCallback.host.getContext(), charSequence);
    }
}
