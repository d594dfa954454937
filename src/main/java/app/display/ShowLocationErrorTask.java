/*
 * Shows an alert that no position service is available, unless the fetcher was cancelled. It is
 * built on the fetcher's activity, and its OK button just closes the dialog.
 */
package app.display;

import de.talnolor.common.R;

public final class ShowLocationErrorTask implements Runnable {
    public final LocationFetcher owner;
    public ShowLocationErrorTask(LocationFetcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        LocationFetcher fetcher = owner;
        if (!fetcher.cancelled) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fetcher.activity);
            builder.setTitle(R.string.haf_error_current_position_noservice_title);
            builder.setMessage(R.string.haf_error_current_position_noservice);
            builder.setPositiveButton(R.string.haf_ok, null);
            builder.show();
        }
    }
}
