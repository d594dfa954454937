/*
 * On a dialog cancel, sets the shared flag and then cancels the network session. Code that checks
 * the flag afterwards, such as LoadLocationCallable, therefore returns null.
 */
package app.tasks;

import android.content.DialogInterface;

import app.net.NetworkSession;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CancelDialogListener implements DialogInterface.OnCancelListener {
    public final AtomicBoolean cancelled;
    public final NetworkSession session;

    public CancelDialogListener(AtomicBoolean cancelled, NetworkSession session) {
        this.cancelled = cancelled;
        this.session = session;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        AtomicBoolean cancelled = this.cancelled;
        NetworkSession session = this.session;
        cancelled.set(true);
        session.cancel();
    }
}
