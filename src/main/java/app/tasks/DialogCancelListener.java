/*
 * Cancels the network session when the dialog is cancelled; unlike CancelDialogListener, it sets
 * no flag.
 */
package app.tasks;

import android.content.DialogInterface;

import app.net.NetworkSession;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final NetworkSession session;

    public DialogCancelListener(NetworkSession session) {
        this.session = session;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        session.cancel();
    }
}
