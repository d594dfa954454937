/*
 * Stops the tracker's running operation: unless its state is already NOP, it sets the state to
 * NOP, calls cancelAll, clears the active ids and tells the listener to cancel.
 */
package app.conn.search.task;

import app.conn.search.ConnectionListener;

public final class CancelTask implements Runnable
{
    public final ConnectionSearchTracker tracker;

    public CancelTask(ConnectionSearchTracker tracker)
    {
        this.tracker = tracker;
    }

    @Override
    public final void run()
    {
        final ConnectionSearchTracker tracker = this.tracker;
        if (tracker.state != ConnectionListener.Operation.NOP)
        {
            final String message = tracker.owner.getId() + ": Cancel " + tracker.state;
            tracker.state = ConnectionListener.Operation.NOP;
            tracker.cancelAll();
            tracker.activeIds.clear();
            tracker.listener.cancel();
        }
    }
}
