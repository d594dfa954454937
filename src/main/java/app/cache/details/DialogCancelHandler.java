/*
 * Cancels the held network session when the dialog it listens to is cancelled, e.g. by a back
 * press.
 */
package app.cache.details;

import android.content.DialogInterface;

import app.net.NetworkSession;

public final class DialogCancelHandler implements DialogInterface.OnCancelListener {
    public final NetworkSession session;

    public DialogCancelHandler(NetworkSession networkSession) {
        this.session = networkSession;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.session.cancel();
    }
}
