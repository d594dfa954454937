package app.conn.search;

import app.core.data.request.search.SearchListener;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.kernel.RequestCallback;

/**
 * Hears of a connection search: onSearchStarted and onSearchFinished around each request,
 * onResult with the list a search or paging request brought, onConnectionRefreshed with one
 * refreshed connection. From RequestCallback: onStart when the search was cancelled, onResult with
 * the status of a failed request, onFinish when it went well.
 */
public interface ConnectionListener extends RequestCallback, SearchListener {
    void onSearchStarted(RequestType requestType);

    void onSearchFinished(RequestType requestType);

    void onResult(RequestType requestType, ConnectionList connections);

    void onConnectionRefreshed(Connection connection, ConnectionList connections);

    /**
     * The operation a combined search runs on its handlers.
     */
    enum Operation {
        NOP,
        SEARCH,
        REFRESH_SEARCH,
        REFRESH_CONNECTION,
        EARLIER,
        LATER,
        FIRST,
        LAST,
        PAGING
    }
}
