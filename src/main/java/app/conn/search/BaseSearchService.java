package app.conn.search;

import app.core.data.DataView;
import app.core.data.request.search.SearchListener.RequestType;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.display.BackgroundExecutor;
import app.kernel.ListenerRegistry;
import app.kernel.RequestCallback;
import app.kernel.RequestStatus;

import de.talnolor.data.request.CancelableTask;

import java.util.concurrent.Executor;

/**
 * A connection search for one request: its subclass runs the searches as tasks, one at a time,
 * and the listeners hear of them through SearchCallback. The list of the last successful search
 * is connectionHolder.
 */
public abstract class BaseSearchService extends ListenerRegistry<ConnectionListener> {
    public ConnectionList connectionHolder;
    public RequestStatus status = new RequestStatus(RequestStatus.ErrorCode.NONE, null);
    public CancelableTask task;

    public abstract RequestStatus checkSearchMode();

    public abstract void searchNewConnection();

    public abstract void searchLastConnection();

    public abstract void searchFirstConnection();

    public abstract void loadEarlier();

    public abstract void loadLater();

    public abstract void searchPartialConnection(Connection connection, int index, boolean paging, int requestFlags);

    public abstract void refreshSearch();

    public abstract void refreshConnection(Connection connection);

    public abstract void refreshConnectionAt(Connection connection, CalendarDate date);

    /**
     * Refreshes the connection with the given parts of its data; a service that can't tell the
     * parts apart refreshes the whole connection.
     */
    public void refreshConnectionWithView(Connection connection, CalendarDate date, DataView views) {
        refreshConnectionAt(connection, date);
    }

    /**
     * The status of the last search; a search that combines an offline and an online part tells
     * them apart by the flag.
     */
    public RequestStatus getStatus(boolean offline) {
        return status;
    }

    public void addListener(ConnectionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Runs a task in the background; a task still running is cancelled first.
     */
    public Executor getTaskRunner() {
        return runnable -> {
            CancelableTask running = task;
            if (running != null) {
                running.cancel();
            }
            task = (CancelableTask) runnable;
            BackgroundExecutor.EXECUTOR.execute(runnable);
        };
    }

    /**
     * Cancels a search that was asked for and has not started yet; the search that runs goes on and
     * reports to the listeners. This service starts each search at once, so none waits here.
     */
    public void cancel() {
    }

    /**
     * Cancels the running task; the listeners learn of it through onStart.
     */
    @Override
    public void cancelAll() {
        CancelableTask running = task;
        task = null;
        if (running != null && !running.isCanceled()) {
            running.cancel();
            new ListenerBroadcaster().onStart();
        }
    }

    /**
     * Tells the listeners about one new search: started, then failed with a status or finished
     * with the service's list.
     */
    public class SearchCallback implements RequestCallback {
        public final RequestType taskResultHandler;

        public SearchCallback() {
            this(RequestType.SEARCH);
        }

        public SearchCallback(RequestType requestType) {
            this.taskResultHandler = requestType;
        }

        public void onStart(RequestType requestType) {
            for (ConnectionListener listener : listeners) {
                listener.onSearchStarted(requestType);
            }
        }

        @Override
        public void onStart() {
            for (ConnectionListener listener : listeners) {
                listener.onStart();
                listener.onSearchFinished(taskResultHandler);
            }
        }

        @Override
        public void onResult(RequestStatus status) {
            BaseSearchService.this.status = status;
            for (ConnectionListener listener : listeners) {
                listener.onResult(status);
                listener.onSearchFinished(taskResultHandler);
            }
        }

        @Override
        public void onFinish() {
            status = new RequestStatus(RequestStatus.ErrorCode.NONE, null);
            for (ConnectionListener listener : listeners) {
                listener.onResult(taskResultHandler, connectionHolder);
                listener.onFinish();
                listener.onSearchFinished(taskResultHandler);
            }
        }
    }

    /**
     * The callback of a paging request, earlier or later.
     */
    public class ScrollCallback extends SearchCallback {
        public ScrollCallback(boolean later) {
            super(later ? RequestType.LATER : RequestType.EARLIER);
        }
    }
}
