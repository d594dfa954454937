/*
 * Calls the TutorialTask's execute() when the dialog it is attached to is dismissed, so that task
 * continues only after the dialog closes.
 */
package app.startup.tasks2;

import android.content.DialogInterface;

public final class ReviewDismissListener implements DialogInterface.OnDismissListener {
    public final TutorialTask owner;

    public ReviewDismissListener(final TutorialTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        owner.execute();
    }
}
