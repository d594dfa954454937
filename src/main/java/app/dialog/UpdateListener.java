package app.dialog;

/**
 * Receives the answer of a confirmation dialog (app.screen.ConfirmDialogBuilder): whether it was
 * confirmed, with the code the caller gave the dialog.
 */
public interface UpdateListener {

    void onUpdate(boolean confirmed, int code);
}
