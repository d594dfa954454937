/*
 * Closes the screen's tracked dialog, if there is one, and clears currentDialog so that later
 * runnables find no dialog to dismiss.
 */
package app.push.ui;

public final class DismissLoadingRunnable implements Runnable {

    public final BasePushScreen screen;

    public DismissLoadingRunnable(BasePushScreen basePushScreen) {
        this.screen = basePushScreen;
    }

    @Override // java.lang.Runnable
    public final void run() {
        androidx.appcompat.app.AppCompatDialog dialog = screen.currentDialog;
        if (dialog != null) {
            dialog.dismiss();
            // Because the field is cleared, a second run does nothing.
            screen.currentDialog = null;
        }
    }
}
