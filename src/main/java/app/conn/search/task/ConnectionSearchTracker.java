package app.conn.search.task;

import app.conn.search.ConnectionListener;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.ConnectionList;

import de.talnolor.utils.AppUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Runs one operation of a connection search over several search services at once, each a
 * SearchHandler known by an id: start queues a SearchTask that starts the operation on the
 * handlers asked for, cancel a CancelTask that stops it, both on the main thread. activeIds are
 * the handlers still working on the operation, results the lists they brought; the listener
 * hears of both.
 */
public class ConnectionSearchTracker {
    public final Owner owner;
    public final Listener listener;
    public final Map<String, SearchHandler> handlers = new LinkedHashMap<>();
    public final Set<String> activeIds = Collections.synchronizedSet(new LinkedHashSet<>());
    public ConnectionListener.Operation state = ConnectionListener.Operation.NOP;
    public SearchResults results = new SearchResults();
    /** The SearchTask queued and not yet run. */
    public Runnable pending;

    public ConnectionSearchTracker(Owner owner, Listener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public void start(ConnectionListener.Operation operation, Iterable<String> ids, Paging paging) {
        SearchTask task = new SearchTask(this, operation, ids, paging);
        pending = task;
        AppUtils.runOnUiThread(task);
    }

    public void cancel() {
        AppUtils.runOnUiThread(new CancelTask(this));
    }

    /** Cancels the search of every handler. */
    public void cancelAll() {
        for (SearchHandler handler : handlers.values()) {
            handler.service.cancelAll();
            handler.state = ConnectionListener.Operation.NOP;
        }
    }

    /**
     * A handler whose list already holds what the operation asks for is not started: its list
     * stands as its result.
     */
    public void cancelHandler(ConnectionListener.Operation operation, String id, ConnectionList list) {
        results.entries.put(id, list);
        results.update();
        listener.onResultsChanged(operation, results);
    }

    /** A handler busy with an operation stays active for the new one when it is the same. */
    public boolean canContinue(ConnectionListener.Operation running, ConnectionListener.Operation requested) {
        return running == requested;
    }

    /** Called once the handlers are started: with none of them at work the operation is over. */
    public void finish() {
        if (activeIds.isEmpty() && state != ConnectionListener.Operation.NOP) {
            state = ConnectionListener.Operation.NOP;
            listener.onStateChanged(state);
        }
    }

    /** A handler's operation ended, with its list or (failed) without one. */
    public void onHandlerDone(String id, ConnectionList list) {
        if (!activeIds.remove(id)) {
            return;
        }
        if (list != null) {
            results.entries.put(id, list);
            results.update();
            listener.onResultsChanged(state, results);
        }
        finish();
    }

    /** Names the search in the log lines of its tasks. */
    public interface Owner {
        String getId();
    }

    public interface Listener {
        void onStateChanged(ConnectionListener.Operation operation);

        void onResultsChanged(ConnectionListener.Operation operation, SearchResults results);

        /** The operation was cancelled. */
        void cancel();
    }

    /** What a REFRESH_CONNECTION or PAGING operation works on. */
    public static class Paging {
        public final Connection connection;
        public final CalendarDate date;
        public final int index;
        public final boolean flag;
        public final int count;

        public Paging(Connection connection, CalendarDate date, int index, boolean flag, int count) {
            this.connection = connection;
            this.date = date;
            this.index = index;
            this.flag = flag;
            this.count = count;
        }
    }
}
