/*
 * Positive-button listener for the kids delete confirmation: it dismisses the dialog and then runs
 * the given action, so the action runs only from that button.
 */
package app.ralnevik.ui;

import android.content.DialogInterface;

public final class DismissAndRunDeleteListener implements DialogInterface.OnClickListener {
    public final Runnable onConfirm;

    public DismissAndRunDeleteListener(Runnable runnable) {
        this.onConfirm = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Runnable runnable = this.onConfirm;
        dialogInterface.dismiss();
        runnable.run();
    }
}
