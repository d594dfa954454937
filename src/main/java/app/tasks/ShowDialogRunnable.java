package app.tasks;

import r.b.a.e_2;

public final class ShowDialogRunnable implements Runnable {
    public final TaskOwner owner;
    public final e_2.a dialogBuilder;

    public ShowDialogRunnable(TaskOwner owner, e_2.a dialogBuilder) {
        this.owner = owner;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public final void run() {
        // Keeps the shown dialog in owner.dialog, which ShowConnectionDetailsRunnable dismisses
        // after opening the details.
        TaskOwner this_ = this.owner;
        (this_.dialog = dialogBuilder.a()).show();
    }
}
