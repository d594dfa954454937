/*
 * When the dialog is cancelled, posts the fetcher's error notice and then cancels its location
 * request, which sets the cancelled flag and dismisses the progress dialog.
 */
package app.display;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnCancelListener {
    public final LocationFetcher owner;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        LocationFetcher locationFetcher = owner;

        locationFetcher.showError();
        locationFetcher.cancel();
    }

    public CancelDialogListener(LocationFetcher owner) {
        this.owner = owner;
    }
}
