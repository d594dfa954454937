/*
 * Whenever a dialog is dismissed, by any means, the details screen it was built with refreshes its
 * UI through refreshUi.
 */
package app.cache.details;

import android.content.DialogInterface;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final ConnectionDetailsScreen screen;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.screen.refreshUi();
    }

    public DismissListener(ConnectionDetailsScreen screen) {
        this.screen = screen;
    }
}
