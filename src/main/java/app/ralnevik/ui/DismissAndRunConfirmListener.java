/*
 * Yes-button listener used by RalneVikEditor.confirmDialog: it dismisses the dialog first and only
 * then runs the confirmed action.
 */
package app.ralnevik.ui;

import android.content.DialogInterface;

public final class DismissAndRunConfirmListener implements DialogInterface.OnClickListener {
    public final Runnable onConfirm;

    public DismissAndRunConfirmListener(Runnable runnable) {
        this.onConfirm = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Runnable runnable = this.onConfirm;
        dialogInterface.dismiss();
        runnable.run();
    }
}
