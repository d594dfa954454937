/*
 * Sets the delete-connection alert text on the progress dialog and shows it, reading the string
 * through the owner's screen; requireContext throws if that screen is detached.
 */
package app.cache.details;

import android.app.ProgressDialog;

import de.talnolor.common.R;

public final class ProgressDeleteMessageRunnable implements Runnable {
    public final PushAboCallback owner;
    public final ProgressDialog dialog;

    @Override
    public final void run() {

        this.dialog.setMessage(this.owner.screen.requireContext().getString(R.string.haf_pushdialog_delete_connection_alert));
        this.dialog.show();
    }

    public ProgressDeleteMessageRunnable(PushAboCallback owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
}
