package app.tasks;

import android.content.DialogInterface;

import app.net.NetworkSession;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final NetworkSession dialog;

    public DialogCancelListener(NetworkSession dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        dialog.cancel();
    }
}
