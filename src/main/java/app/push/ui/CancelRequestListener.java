/*
 * Cancels the interval screen's pending network session when the user cancels a dialog.
 */
package app.push.ui;

import android.content.DialogInterface;

import app.net.NetworkSession;

public final class CancelRequestListener implements DialogInterface.OnCancelListener {
    public final PushIntervalScreen screen;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The navigator is null until a request has been started, so cancelling before any request
        // does nothing.
        NetworkSession networkSession = this.screen.navigator;
        if (networkSession != null) {
            networkSession.cancel();
        }
    }

    public CancelRequestListener(PushIntervalScreen pushIntervalScreen) {
        this.screen = pushIntervalScreen;
    }
}
