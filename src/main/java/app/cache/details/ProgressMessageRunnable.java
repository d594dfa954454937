/*
 * Puts the set-connection alert text on the progress dialog and shows it; the text is read through
 * the owner screen's requireContext, which throws if the screen is detached.
 */
package app.cache.details;

import android.app.ProgressDialog;

import de.talnolor.common.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ProgressMessageRunnable implements Runnable {
    public final ConnectionDetailsScreen.ConnectionDetailsOwner owner;
    public final ProgressDialog dialog;

    @Override
    public final void run() {
        this.dialog.setMessage(this.owner.screen.requireContext().getString(R.string.haf_pushdialog_set_connection_alert));
        this.dialog.show();
    }

    public ProgressMessageRunnable(ConnectionDetailsScreen.ConnectionDetailsOwner owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
}
