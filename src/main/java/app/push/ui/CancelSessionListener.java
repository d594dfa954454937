/*
 * Cancels the given network session when the dialog it is attached to is cancelled, for example by
 * the back button or a touch outside.
 */
package app.push.ui;

import android.content.DialogInterface;

import app.net.NetworkSession;

public final class CancelSessionListener implements DialogInterface.OnCancelListener {
    public final NetworkSession session;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.session.cancel();
    }

    public CancelSessionListener(NetworkSession session) {
        this.session = session;
    }
}
