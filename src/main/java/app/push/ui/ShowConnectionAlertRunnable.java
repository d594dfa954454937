/*
 * Sets the connection-alert text on a progress dialog and shows it, taking the context from the
 * fragment reached through the callback's save listener.
 */
package app.push.ui;

import android.app.ProgressDialog;

import de.talnolor.common.R;

public final class ShowConnectionAlertRunnable implements Runnable {
    public final SaveChannelsCallback callback;
    public final ProgressDialog dialog;

    @Override
    public final void run() {
        SaveChannelsCallback saveChannelsCallback = this.callback;
        // Must run on the main thread because it changes and shows a dialog; requireContext throws
        // if the fragment is detached.
        this.dialog.setMessage(saveChannelsCallback.listener.fragment.requireContext().getString(R.string.haf_pushdialog_set_connection_alert));
        this.dialog.show();
    }

    public ShowConnectionAlertRunnable(SaveChannelsCallback callback, ProgressDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }
}
