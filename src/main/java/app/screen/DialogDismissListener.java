/*
 * Dismiss listener that cancels the given network session whenever the dialog closes, whichever
 * way it is closed.
 */
package app.screen;

import android.content.DialogInterface;

import app.net.NetworkSession;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final NetworkSession owner;

    public DialogDismissListener(NetworkSession networkSession) {
        this.owner = networkSession;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.owner.cancel();
    }
}
