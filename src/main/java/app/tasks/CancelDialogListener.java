package app.tasks;

import android.content.DialogInterface;

import app.net.NetworkSession;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CancelDialogListener implements DialogInterface.OnCancelListener {
    public final AtomicBoolean cancelled;
    public final NetworkSession dialog;

    public CancelDialogListener(AtomicBoolean cancelled, NetworkSession dialog) {
        this.cancelled = cancelled;
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        AtomicBoolean cancelled = this.cancelled;
        NetworkSession dialog = this.dialog;
        // The flag is set before the session is cancelled, so anything sharing it already sees
        // true when cancel() runs.
        cancelled.set(true);
        dialog.cancel();
    }
}
