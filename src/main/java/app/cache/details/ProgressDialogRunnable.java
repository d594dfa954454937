/*
 * Runnable that fills a progress dialog with the delete-connection message and shows it. The text
 * is resolved from the host fragment's context when the runnable runs, so the host must still be
 * attached then.
 */
package app.cache.details;

import android.app.ProgressDialog;

import de.talnolor.common.R;

public final class ProgressDialogRunnable implements Runnable {
    public final SubscriptionProgressCallback screen;
    public final ProgressDialog progressDialog;

    public ProgressDialogRunnable(SubscriptionProgressCallback subscriptionProgressCallback, ProgressDialog progressDialog) {
        this.screen = subscriptionProgressCallback;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        SubscriptionProgressCallback subscriptionProgressCallback = this.screen;
        ProgressDialog progressDialog = this.progressDialog;
        // requireContext on the host is called here, at run time rather than construction time.
        progressDialog.setMessage(subscriptionProgressCallback.host.requireContext().getString(R.string.haf_pushdialog_delete_connection_alert));
        progressDialog.show();
    }
}
