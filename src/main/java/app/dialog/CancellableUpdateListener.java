package app.dialog;

/**
 * A confirmation listener that is told when the dialog is cancelled instead of answered.
 */
public interface CancellableUpdateListener extends UpdateListener {

    void cancel();
}
