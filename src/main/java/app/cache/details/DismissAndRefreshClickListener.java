/*
 * Dialog button handler that closes the dialog and then calls setupIntervalPush on its details
 * screen; the dismiss comes first, so the dialog is gone before push setup starts.
 */
package app.cache.details;

import android.content.DialogInterface;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class DismissAndRefreshClickListener implements DialogInterface.OnClickListener {
    public final ConnectionDetailsScreen refresher;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ConnectionDetailsScreen screen = this.refresher;
        dialog.dismiss();
        screen.setupIntervalPush();
    }

    public DismissAndRefreshClickListener(ConnectionDetailsScreen screen) {
        this.refresher = screen;
    }
}
