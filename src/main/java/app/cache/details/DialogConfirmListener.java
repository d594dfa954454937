/*
 * Dialog button listener that closes the dialog and then starts a push setup on the details
 * screen.
 */
package app.cache.details;

import android.content.DialogInterface;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import java.util.Objects;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final ConnectionDetailsScreen screen;

    public DialogConfirmListener(ConnectionDetailsScreen connectionDetailsScreen) {
        this.screen = connectionDetailsScreen;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ConnectionDetailsScreen screen = this.screen;
        Objects.requireNonNull(screen);
        // The dialog is dismissed before setup starts; passing null starts setup without a
        // subscription id, as the other null callers do.
        dialogInterface.dismiss();
        screen.setupConnectionPush(null);
    }
}
