/*
 * Asks the ticket connector to show its backend selection dialog, passing a TicketDismissListener
 * that continues the TicketBackendTask once that dialog closes.
 */
package app.startup.tasks2;

import android.app.Activity;

import de.talnolor.ticketing.TicketEosConnector;

public final class TicketBackendRunnable implements Runnable {
    public final TicketBackendTask callback;
    public final TicketEosConnector connector;
    public final Activity activity;

    public TicketBackendRunnable(
        final TicketBackendTask callback,
        final TicketEosConnector connector,
        final Activity activity
    ) {
        this.callback = callback;
        this.connector = connector;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The listener only fires on a dismiss, so without this branch the task would never
        // continue when the connector opens no dialog.
        if (!connector.showBackendSelectionDialog(activity, false, new TicketDismissListener(this.callback, activity, connector))) {
            // no dialog shown, continue directly
            callback.execute();

        }
    }
}
