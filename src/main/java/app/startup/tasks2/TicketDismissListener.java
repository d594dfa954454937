/*
 * When the backend selection dialog is dismissed, calls TicketUtils.onBackendSelected with the
 * stored activity and connector, then the TicketBackendTask's execute(). Both are held in fields,
 * since the callback only receives the dialog.
 */
package app.startup.tasks2;

import android.app.Activity;
import android.content.DialogInterface;

import app.ticketing.TicketUtils;

import de.talnolor.ticketing.TicketEosConnector;

/**
 * Continues the task after the backend selection dialog has been dismissed.
 *
 * @see TicketEosConnector#showBackendSelectionDialog
 */
public final class TicketDismissListener implements DialogInterface.OnDismissListener {
    public final TicketBackendTask callback;
    public final Activity activity;
    public final TicketEosConnector connector;

    public TicketDismissListener(
        final TicketBackendTask callback,
        final Activity activity,
        final TicketEosConnector connector
    ) {
        this.callback = callback;
        this.activity = activity;
        this.connector = connector;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        // Runs before execute(), so its work is done before startup moves on to the next task.
        TicketUtils.onBackendSelected(activity, connector);
        callback.execute();
    }
}
