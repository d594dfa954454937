/*
 * Lets a LocationPrefetchTask go on by calling its execute() whenever the history-update dialog is
 * dismissed, whatever triggered the dismiss.
 */
package app.startup.tasks2;

import android.content.DialogInterface;

public final class HistoryUpdateDismissListener implements DialogInterface.OnDismissListener {
    public final LocationPrefetchTask owner;

    public HistoryUpdateDismissListener(final LocationPrefetchTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        owner.execute();
    }
}
