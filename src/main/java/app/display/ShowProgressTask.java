/*
 * Shows an indeterminate progress dialog while a location is awaited. It runs only when the
 * fetcher is neither cancelled nor missing permission. The dialog can be cancelled with back or an
 * outside touch, and cancelling reaches CancelDialogListener.
 */
package app.display;

import android.app.ProgressDialog;

import de.talnolor.common.R;

public final class ShowProgressTask implements Runnable {
    public final LocationFetcher owner;
    public ShowProgressTask(LocationFetcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        LocationFetcher fetcher = owner;
        if (!fetcher.cancelled && fetcher.permissionGranted) {
            // Called before progressDialog is overwritten, so an earlier dialog reference is not
            // lost.
            fetcher.dismissProgress();
            fetcher.progressDialog = new ProgressDialog(fetcher.activity);
            fetcher.progressDialog.setIndeterminate(true);
            fetcher.progressDialog.setTitle(R.string.haf_gps_wait_title);
            fetcher.progressDialog.setMessage(fetcher.activity.getText(R.string.haf_gps_wait_message));
            fetcher.progressDialog.setCancelable(true);
            fetcher.progressDialog.setCanceledOnTouchOutside(true);
            fetcher.progressDialog.setOnCancelListener(new CancelDialogListener(fetcher));
            fetcher.progressDialog.show();
        }
    }
}
