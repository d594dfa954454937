/*
 * Shows a new TutorialDialog for the main activity when run, so showing the tutorial can be posted
 * and executed later as a Runnable.
 */
package app.navigation;

import app.ui.dialog.TutorialDialog;

public final class ShowDialogRunnable implements Runnable {
    public final MainBaseActivity activity;

    public ShowDialogRunnable(MainBaseActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainBaseActivity mainBaseActivity = this.activity;
        new TutorialDialog(mainBaseActivity).show();
    }
}
