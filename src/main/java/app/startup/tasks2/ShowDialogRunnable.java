/*
 * Creates a TutorialDialog for the given activity, attaches a ReviewDismissListener and shows it,
 * so the owning TutorialTask continues only once the dialog is dismissed.
 */
package app.startup.tasks2;

import android.app.Activity;
import android.app.Dialog;

import app.ui.dialog.TutorialDialog;

public final class ShowDialogRunnable implements Runnable {
    public final TutorialTask owner;
    public final Activity activity;

    public ShowDialogRunnable(final TutorialTask owner, final Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final Dialog dialog = new TutorialDialog(activity);
        // Set before show() so that every dismiss of this dialog reaches the listener.
        dialog.setOnDismissListener(new ReviewDismissListener(owner));
        dialog.show();
    }
}
