package app.conn.search.task;

import app.conn.search.BaseSearchService;
import app.conn.search.ConnectionListener;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.kernel.RequestStatus;

/**
 * One search service of a ConnectionSearchTracker, known there by its id: runs the operations the
 * tracker starts on it and tells the tracker when one ends. list is the service's last list.
 */
public class SearchHandler extends app.conn.search.SearchHandler {
    public final ConnectionSearchTracker tracker;
    public final String id;
    public final BaseSearchService service;
    public ConnectionList list;
    public ConnectionListener.Operation state = ConnectionListener.Operation.NOP;

    public SearchHandler(ConnectionSearchTracker tracker, String id, BaseSearchService service) {
        this.tracker = tracker;
        this.id = id;
        this.service = service;
        service.addListener(this);
    }

    /** The operation running on the service, NOP while it is idle. */
    public ConnectionListener.Operation getState() {
        return state;
    }

    public void searchNewConnection() {
        state = ConnectionListener.Operation.SEARCH;
        service.searchNewConnection();
    }

    public void refreshSearch() {
        state = ConnectionListener.Operation.REFRESH_SEARCH;
        service.refreshSearch();
    }

    public void refreshConnectionAt(Connection connection, CalendarDate date) {
        state = ConnectionListener.Operation.REFRESH_CONNECTION;
        service.refreshConnectionAt(connection, date);
    }

    public void loadEarlier() {
        state = ConnectionListener.Operation.EARLIER;
        service.loadEarlier();
    }

    public void loadLater() {
        state = ConnectionListener.Operation.LATER;
        service.loadLater();
    }

    public void searchFirstConnection() {
        state = ConnectionListener.Operation.FIRST;
        service.searchFirstConnection();
    }

    public void searchLastConnection() {
        state = ConnectionListener.Operation.LAST;
        service.searchLastConnection();
    }

    public void searchPartialConnection(Connection connection, int index, boolean paging, int requestFlags) {
        state = ConnectionListener.Operation.PAGING;
        service.searchPartialConnection(connection, index, paging, requestFlags);
    }

    /** The service was cancelled. */
    @Override
    public void onStart() {
        state = ConnectionListener.Operation.NOP;
    }

    /** The service's request failed. */
    @Override
    public void onResult(RequestStatus status) {
        state = ConnectionListener.Operation.NOP;
        tracker.onHandlerDone(id, null);
    }

    /** The service's request went well: its list is the result. */
    @Override
    public void onFinish() {
        state = ConnectionListener.Operation.NOP;
        list = service.connectionHolder;
        tracker.onHandlerDone(id, list);
    }
}
