/*
 * Posted to the UI thread by LocationFetcher.dismissProgress; it dismisses the fetcher's progress
 * dialog and clears the field.
 */
package app.display;

import android.app.ProgressDialog;

public final class DismissProgressRunnable implements Runnable {
    public final LocationFetcher owner;

    @Override
    public final void run() {
        LocationFetcher locationFetcher = owner;

        ProgressDialog progressDialog = locationFetcher.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the reference turns later posts into no-ops, so dismissProgress may safely
            // be reached several times, since cancel and the error paths both call it.
            locationFetcher.progressDialog = null;
        }
    }

    public DismissProgressRunnable(LocationFetcher owner) {
        this.owner = owner;
    }
}
