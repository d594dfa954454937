/*
 * Positive-button listener for the kids discard dialog: the dialog is dismissed before the given
 * action runs, while the Stay button has no listener at all.
 */
package app.ralnevik.ui;

import android.content.DialogInterface;

public final class DismissAndRunLeaveListener implements DialogInterface.OnClickListener {
    public final Runnable onConfirm;

    public DismissAndRunLeaveListener(Runnable runnable) {
        this.onConfirm = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Runnable runnable = this.onConfirm;
        dialogInterface.dismiss();
        runnable.run();
    }
}
