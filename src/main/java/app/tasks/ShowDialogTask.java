/*
 * Runs on the UI thread to build the wait dialog and store it in the owner's progressDialog, from
 * where the worker thread later dismisses it.
 */
package app.tasks;

public class ShowDialogTask implements Runnable {

    public final UniversalLinkHandler owner;
    public final androidx.appcompat.app.AlertDialog.Builder dialogBuilder;

    public ShowDialogTask(UniversalLinkHandler owner, androidx.appcompat.app.AlertDialog.Builder builder) {
        this.owner = owner;
        this.dialogBuilder = builder;
    }

    @Override
    public void run() {
        this.owner.progressDialog = this.dialogBuilder.create();
        this.owner.progressDialog.show();
    }
}
