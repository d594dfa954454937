/*
 * Starts one operation on a tracker for a set of handler ids. It records the operation as the
 * tracker's state and tells the listener, and for a new search first drops the old results of
 * those ids. Then each id with a known handler is closed as already done, started with the
 * matching handler method when idle, or kept or dropped by tracker.canContinue. The task ends with
 * tracker.finish.
 */
package app.conn.search.task;

import app.data.push.ConnectionList;
import app.conn.search.ConnectionListener;

import java.util.LinkedList;

public final class SearchTask implements Runnable
{
    public final ConnectionSearchTracker tracker;

    public final ConnectionListener.Operation operation;

    /**
     * Raw iterable of handler ids; each element is cast to String.
     */
    public final Iterable ids;

    /**
     * Read only for REFRESH_CONNECTION, which takes its connection and date, and PAGING, which
     * also takes index, flag and count.
     */
    public final ConnectionSearchTracker.Paging paging;

    public SearchTask(ConnectionSearchTracker tracker, ConnectionListener.Operation operation, Iterable ids,
               ConnectionSearchTracker.Paging paging)
    {
        this.tracker = tracker;
        this.operation = operation;
        this.ids = ids;
        this.paging = paging;
    }

    @Override
    public final void run()
    {
        final ConnectionSearchTracker tracker = this.tracker;
        final ConnectionListener.Operation operation = this.operation;
        final Iterable ids = this.ids;
        final ConnectionSearchTracker.Paging paging = this.paging;
        final String message = tracker.owner.getId() + ": start " + operation;
        // The state is set first; every later check in this method reads tracker.state.
        tracker.state = operation;
        tracker.listener.onStateChanged(operation);

        // Drop the old results of the handlers that search again.
        if (tracker.state == ConnectionListener.Operation.SEARCH)
        {
            final SearchResults results = tracker.results;
            if (results != null && results.getCount() > 0)
            {
                for (final Object actual : ids)
                {
                    results.entries.remove((String) actual);
                }
                // The results are updated after all removals, and the listener hears of the change
                // only while some results remain.
                results.update();
                if (tracker.results.getCount() > 0)
                {
                    tracker.owner.getId();
                    tracker.results.getCount();
                    tracker.listener.onResultsChanged(tracker.state, tracker.results);
                }
            }
        }

        tracker.pending = null;

        final LinkedList active = new LinkedList();
        // Ids without a handler are skipped; the others go into both the local list and the
        // tracker's active ids.
        for (final Object actual : ids)
        {
            if (!tracker.handlers.containsKey((String) actual))
            {
                continue;
            }
            active.add((String) actual);
            tracker.activeIds.add((String) actual);
        }
        for (final String id : (LinkedList<String>) active)
        {

            // Checking activeIds again means an id already removed on an earlier pass, such as a
            // repeated id, is skipped.
            if (id != null && tracker.activeIds.contains(id))
            {
                final SearchHandler handler = (SearchHandler) tracker.handlers.get(id);
                final ConnectionListener.Operation state = tracker.state;
                final ConnectionList list = handler.list;
                // A handler counts as done when its list has no request params and the operation
                // is SEARCH, FIRST with a first connection, or LAST with a last connection.
                final boolean finished = list != null && list.getRequestParams() == null && (state == ConnectionListener.Operation.SEARCH
                        || (state == ConnectionListener.Operation.FIRST
                        ? handler.list.getFirst() != null
                        : state == ConnectionListener.Operation.LAST && handler.list.getLast() != null));
                if (finished)
                {
                    tracker.owner.getId();
                    tracker.cancelHandler(tracker.state, id, handler.list);
                    tracker.activeIds.remove(id);
                }
                else
                {
                    // Only an idle handler has the operation started on it.
                    if (handler.getState() == ConnectionListener.Operation.NOP)
                    {
                        tracker.owner.getId();
                        switch (tracker.state)
                        {
                            case SEARCH:
                                handler.searchNewConnection();
                                break;
                            case REFRESH_SEARCH:
                                handler.refreshSearch();
                                break;
                            case REFRESH_CONNECTION:
                                handler.refreshConnectionAt(paging.connection, paging.date);
                                break;
                            case EARLIER:
                                handler.loadEarlier();
                                break;
                            case LATER:
                                handler.loadLater();
                                break;
                            case FIRST:
                                handler.searchFirstConnection();
                                break;
                            case LAST:
                                handler.searchLastConnection();
                                break;
                            case PAGING:
                                handler.searchPartialConnection(paging.connection, paging.index,
                                        paging.flag, paging.count);
                                break;
                        }
                    }
                    else if (tracker.canContinue(handler.getState(), tracker.state))
                    {
                        tracker.owner.getId();
                    }
                    else
                    {
                        tracker.activeIds.remove(id);
                    }
                }
            }
        }

        tracker.finish();
    }
}
