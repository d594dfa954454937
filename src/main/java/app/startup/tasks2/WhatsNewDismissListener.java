/*
 * Calls the WhatsNewTask's execute() when the what's-new dialog is dismissed, letting startup
 * continue only after it closes.
 */
package app.startup.tasks2;

import android.content.DialogInterface;

public final class WhatsNewDismissListener implements DialogInterface.OnDismissListener {
    public final WhatsNewTask owner;

    public WhatsNewDismissListener(final WhatsNewTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        owner.execute();
    }
}
