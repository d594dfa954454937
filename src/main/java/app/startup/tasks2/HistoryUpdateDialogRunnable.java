/*
 * Shows a history-update dialog for a LocationPrefetchTask and stores it in the task's
 * progressDialog field, where the task can reach it later. Dismissing it calls the task's
 * execute() through HistoryUpdateDismissListener, so the task waits for the dialog to close.
 */
package app.startup.tasks2;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.common.R;

public final class HistoryUpdateDialogRunnable implements Runnable {
    public final LocationPrefetchTask owner;
    public final Activity activity;

    public HistoryUpdateDialogRunnable(
        final LocationPrefetchTask owner,
        final Activity activity
    ) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A search that ended before this ran dismisses no dialog: the task goes on without one.
        if (owner.searchEnded) {
            owner.execute();
            return;
        }
        final AlertDialog.Builder builder =
            new AlertDialog.Builder(activity);

        builder.setTitle(activity.getString(R.string.haf_history_update_title));
        builder.setMessage(R.string.haf_history_update_text);
        // Not cancelable, so back presses and outside taps do not close it; only a dismiss
        // triggered in code reaches the listener and lets the task go on.
        builder.setCancelable(false);
        builder.setOnDismissListener(new HistoryUpdateDismissListener(owner));
        owner.progressDialog = builder.create();
        owner.progressDialog.show();
    }
}
