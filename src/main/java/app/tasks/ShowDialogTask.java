package app.tasks;

public class ShowDialogTask implements Runnable {

    public final UniversalLinkHandler owner;
    public final r.b.a.e_2.a dialogBuilder;

    public ShowDialogTask(UniversalLinkHandler owner, r.b.a.e_2.a builder) {
        this.owner = owner;
        this.dialogBuilder = builder;
    }

    @Override
    public void run() {
        // Built and shown on the UI thread, then stored in the owner so the worker thread can
        // dismiss it later.
        this.owner.progressDialog = this.dialogBuilder.a();
        this.owner.progressDialog.show();
    }
}
