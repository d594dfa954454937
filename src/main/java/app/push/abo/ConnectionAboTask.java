/*
 * Finds a bus or train connection for a push abo and reports it to a ResultListener. It either
 * refreshes a stored connection through its reconstruction data or runs a new search and picks the
 * result whose key or title equals checksum. The two constructors set the fields that steer this
 * choice, one for an existing ConnectionPushAbo and one for new request data. start stores the
 * listener, creates the timetable provider and attaches one of the two inner listeners. A status
 * result during the refresh falls back to the search, and a search that finds no match ends in
 * onEmpty.
 */
package app.push.abo;

import android.content.Context;
import android.text.TextUtils;

import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.data.push.Subscription;
import app.kernel.RequestStatus;
import app.conn.search.BaseSearchService;
import app.conn.search.ConnectionRequestParams;
import app.conn.search.SearchHandler;
import app.core.data.request.search.SearchListener.RequestType;
import app.talnolor.util.AboDatabase;
import app.notification.viewmodel.PushAboActions;
import app.push.abo.AboRequestData;

import de.talnolor.data.ConnectionPushAbo;

/**
 * Fuehrt eine Auskunft durch, um eine Bus/Zug-Verbindung zu laden (oder zu rekonstruieren)
 */
public class ConnectionAboTask {

    /**
     * Wird nach der Suche aufgerufen
     */
    public interface ResultListener {
        /**
         * Callback zur Rueckgabe einer gefundenen Verbindung
         *
         * @param connection       Verbindung, die den Filterkriterien entspricht
         * @param connectionResult Verbindungssuchergebnis, das die Verbindung enthaelt
         * @param service          Service object with which the given connection was found
         * @param subscription     Push Abo data, or null
         */
        void onResult(Connection connection, ConnectionList connectionResult, BaseSearchService service, Subscription subscription);

        /**
         * Callback zur Rueckgabe, dass keine Verbindung gefunden wurde, oder ein Fehler ausgeloest wurde.
         */
        void onEmpty();
    }

    public Context context;
    public ResultListener listener;
    public BaseSearchService request;
    public ConnectionListener connectionListener;
    public SearchListener searchListener;

    public boolean useReconstruction;
    /**
     * When true, the search compares checksum with each connection's key, and otherwise with its
     * title. Only the existing-abo constructor sets it to true.
     */
    public boolean alternateKey;
    public String checksum;
    public Connection connection;
    /**
     * Passed to refreshConnectionAt, but only set for abos with a repetition, so it stays null
     * otherwise.
     */
    public CalendarDate repetitionEnd;
    public ConnectionRequestParams reqParams;
    public final Subscription abo;

    /**
     * @param context Context
     * @param abo     Data of an existing Push Abo
     */
    public ConnectionAboTask(Context context, ConnectionPushAbo abo) {
        this.context = context;
        this.abo = abo;
        // An existing abo's any-day checksum is matched against connection keys, which is why
        // alternateKey is set together with it.
        alternateKey = true;
        connection = abo.getConnection();
        checksum = abo.getChecksumAnyDay();
        reqParams = abo.getReqParams();
        // Repeating abos always use reconstruction, with the departure time from PushAboActions as
        // the refresh time. Other abos use it only when the stored connection has a non-empty
        // reconstruction key.
        if (abo.isRepetitionSet()) {
            useReconstruction = true;
            repetitionEnd = new PushAboActions(abo, null).getDepartureTime();
        } else {
            useReconstruction = connection != null && !TextUtils.isEmpty(connection.getReconstructionKey());
        }
    }

    /**
     * @param context     Context
     * @param requestData Connection data for a new Push Abo
     */
    public ConnectionAboTask(Context context, AboRequestData requestData) {
        this.context = context;
        abo = null;
        alternateKey = false;
        connection = requestData.connection;
        reqParams = requestData.requestParams;
        // A new abo is identified by the connection's title, which the search later compares with
        // each result's title. With no connection the checksum is null, so startSearch reports
        // failure.
        checksum = connection != null ? connection.getTitle() : null;
        useReconstruction = connection != null && !TextUtils.isEmpty(connection.getReconstructionKey());
    }

    public class ConnectionListener extends SearchHandler {
        @Override
        public void onResult(RequestStatus requestStatus) {
            // Removing this listener first stops the refresh path from receiving further events
            // once it has handed over to the search.
            request.removeListener(connectionListener);
            startSearch();
        }

        @Override
        public void onConnectionRefreshed(Connection connection, ConnectionList connectionList) {
            if (listener != null) {
                request.removeListener(connectionListener);
                // The refreshed connection is wrapped on its own with the stored request
                // parameters, and the list passed to the callback is not used.
                listener.onResult(connection, new ConnectionSearchResult(connection, reqParams), request, abo);
            }
        }
    }

    public class SearchListener extends SearchHandler {
        @Override
        public void onResult(RequestStatus requestStatus) {
            notifyFailure();
        }

        @Override
        public void onResult(RequestType type, ConnectionList connectionList) {
            // Only SEARCH results are considered, and any other request type ends in onEmpty.
            if (type != RequestType.SEARCH) {
                // interessiert uns nicht
                notifyFailure();
                return;
            }

            if (connectionList != null && !TextUtils.isEmpty(checksum)) {
                for (int i = 0; i < connectionList.getCount(); i++) {
                    Connection con = connectionList.getConnection(i);
                    String con_name = alternateKey ? con.getKey() : con.getTitle();
                    // The first match wins, and the search listener is detached before the result
                    // is reported.
                    if (checksum.equals(con_name) && listener != null) {
                        request.removeListener(searchListener);
                        listener.onResult(con, new ConnectionSearchResult(con, reqParams), request, abo);
                        return;
                    }
                }
            }

            notifyFailure();
        }
    }

    public final void notifyFailure() {
        if (listener != null) {
            listener.onEmpty();
        }
    }

    public final void startSearch() {
        // Without a checksum no result could be matched, so failure is reported without searching.
        if (!TextUtils.isEmpty(checksum)) {
            searchListener = new SearchListener();
            request.addListener(searchListener);
            request.searchNewConnection();
        } else {
            notifyFailure();
        }
    }

    /**
     * Start the search
     */
    public void start(ResultListener listener) {
        // The listener is stored first so that every notifyFailure below reaches it.
        this.listener = listener;

        if (reqParams == null) {
            notifyFailure();
            return;
        }

        request = AboDatabase.createTimetableProvider(context, reqParams);
        if (request == null) {
            notifyFailure();
            return;
        }

        if (useReconstruction) {
            connectionListener = new ConnectionListener();
            request.addListener(connectionListener);
            request.refreshConnectionAt(connection, repetitionEnd);
        } else {
            startSearch();
        }
    }
}
