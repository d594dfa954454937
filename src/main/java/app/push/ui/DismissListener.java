/*
 * Cancels a given network session when the dialog it belongs to is cancelled.
 */
package app.push.ui;

import android.content.DialogInterface;

import app.net.NetworkSession;

public final class DismissListener implements DialogInterface.OnCancelListener {
    public final NetworkSession session;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The session must be non-null, because there is no null check here.
        this.session.cancel();
    }

    public DismissListener(NetworkSession networkSession) {
        this.session = networkSession;
    }
}
