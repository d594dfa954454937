/*
 * Shows an alert dialog with the current-position timeout title and message and a single OK button
 * that only dismisses it. The dialog appears only when the fetch is not cancelled and
 * showPermissionError is set.
 */
package app.display;

import de.talnolor.common.R;

public final class TimeoutErrorRunnable implements Runnable {
    public final LocationFetcher fragment;

    public final void run() {
        LocationFetcher fragment = TimeoutErrorRunnable.this.fragment;
        if (!fragment.cancelled && fragment.showPermissionError) {
            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(fragment.activity);
            dialogBuilder.setTitle(R.string.haf_error_current_position_timeout_title);
            dialogBuilder.setMessage(R.string.haf_error_current_position_timeout);
            dialogBuilder.setPositiveButton(R.string.haf_ok, null);
            dialogBuilder.show();
        }
    }

    public TimeoutErrorRunnable(LocationFetcher locationFetcher) {
        this.fragment = locationFetcher;
    }
}
