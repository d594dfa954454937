/*
 * Builds the what's-new dialog for the activity and attaches a WhatsNewDismissListener to its
 * inner dialog. It records a "whatsnew" screen view with Webbug and then shows the dialog.
 */
package app.startup.tasks2;

import android.app.Activity;

import app.ui.dialog.WhatsNewDialog;

import de.talnolor.tracking.Webbug;

public final class WhatsNewRunnable implements Runnable {
    public final WhatsNewTask owner;
    public final Activity activity;

    public WhatsNewRunnable(final WhatsNewTask owner, final Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final WhatsNewDialog whatsNewDialog = new WhatsNewDialog(activity);
        final WhatsNewDismissListener listener =
            new WhatsNewDismissListener(owner);

        // Attached before show(), so closing the dialog is what continues the WhatsNewTask.
        whatsNewDialog.dialog.setOnDismissListener(listener);
        Webbug.trackScreen(activity, "whatsnew");
        whatsNewDialog.dialog.show();
    }
}
