/*
 * Creates the dialog and stores it on the owner before showing it, so that
 * ShowConnectionDetailsRunnable can later dismiss that same dialog.
 */
package app.tasks;

import androidx.appcompat.app.AlertDialog;

public final class ShowDialogRunnable implements Runnable {
    public final LinkHandler owner;
    public final AlertDialog.Builder dialogBuilder;

    public ShowDialogRunnable(LinkHandler owner, AlertDialog.Builder dialogBuilder) {
        this.owner = owner;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public final void run() {
        LinkHandler this_ = this.owner;
        (this_.dialog = dialogBuilder.create()).show();
    }
}
