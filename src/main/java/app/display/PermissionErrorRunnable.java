/*
 * Shows an alert telling the user that the current position needs location permission; the OK
 * button has no listener, so it only closes the dialog.
 */
package app.display;

import de.talnolor.common.R;

public final class PermissionErrorRunnable implements Runnable {
    public final LocationFetcher owner;

    @Override
    public final void run() {
        LocationFetcher locationFetcher = owner;

        // Skipped after cancel() or when the fetcher has turned permission errors off.
        if (!locationFetcher.cancelled && locationFetcher.showPermissionError) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(locationFetcher.activity);
            builder.setTitle(R.string.haf_error_current_position_permission_title);
            builder.setMessage(R.string.haf_error_current_position_permission);
            builder.setPositiveButton(R.string.haf_ok, null);
            builder.show();
        }
    }

    public PermissionErrorRunnable(LocationFetcher owner) {
        this.owner = owner;
    }
}
