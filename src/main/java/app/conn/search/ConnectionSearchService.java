/*
 * Runs connection searches against the HCI server on the task runner and keeps the list they bring
 * in connectionHolder. A new search or a refresh of the search builds a trip search from the
 * stored request params and replaces the list. Loading earlier or later sends the same request
 * with a scroll context from the current list, and the task merges the new connections in front of
 * or behind the old ones into a fresh TripSearchResult. Refreshing one connection rebuilds it from
 * its key and hands it to each listener. Callers hear of progress through SearchCallback: onStart
 * runs before the background work, then onFinish on success or onResult with a status on failure.
 */
package app.conn.search;

import android.content.Context;

import app.core.data.request.search.SearchListener.RequestType;
import app.connection.section.ConnectionImpl;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.ConnectionComparator;
import app.data.push.ConnectionList;
import app.data.push.Message;
import app.data.push.SotInfo;
import app.hci.options.HciCommunicator;
import app.hci.options.RequestFactory;
import app.hci.request.JourneySearchRequestBuilder;
import app.kernel.ContextBoundTask;
import app.kernel.RequestStatus;
import app.kernel.RequestStatus.ErrorCode;
import app.talnolor.util.AboDatabase;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceRequest_TripSearch;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_TripSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Search service that asks the HCI server: a trip search for the request, earlier and later by
 * sending the scroll context of the list's first or last page, and a refresh of one connection
 * by its reconstruction key.
 */
public class ConnectionSearchService extends BaseSearchService {
    /**
     * Each task passes this context to its ContextBoundTask constructor, and the request builder
     * and HCI communicator also use it.
     */
    public final Context context;
    /**
     * Every trip search builds its request from these params; without them checkSearchMode reports
     * the search mode as impossible.
     */
    public final ConnectionRequestParams request;

    public ConnectionSearchService(Context context, ConnectionRequestParams params) {
        this.context = context;
        this.request = params;
    }

    @Override
    public RequestStatus checkSearchMode() {
        // The search mode depends only on having request params; the status carries no message.
        return new RequestStatus(this.request != null ? ErrorCode.NONE : ErrorCode.REQUEST_SEARCHMODE_IMPOSSIBLE, null);
    }

    @Override
    public void searchNewConnection() {
        // A null scroll context makes the task start a fresh list instead of joining the current
        // one.
        this.getTaskRunner().execute(new TripSearchTask(null, new SearchCallback()));
    }

    @Override
    public void searchLastConnection() {
        throw new UnsupportedOperationException("Search last connection not implemented.");
    }

    @Override
    public void searchFirstConnection() {
        throw new UnsupportedOperationException("Search first connection not implemented.");
    }

    @Override
    public void loadEarlier() {
        // Paging needs the scroll context of a list that a search brought.
        if (!(this.connectionHolder instanceof TripSearchResult)) {
            return;
        }
        // doInBackground tells earlier from later by whether the callback's taskResultHandler is
        // RequestType.EARLIER.
        this.getTaskRunner().execute(new TripSearchTask(((TripSearchResult) this.connectionHolder).earlierContext, new ScrollCallback(false)));
    }

    @Override
    public void loadLater() {
        if (!(this.connectionHolder instanceof TripSearchResult)) {
            return;
        }
        // Takes the later scroll context, so the task appends the new connections after the
        // current list.
        this.getTaskRunner().execute(new TripSearchTask(((TripSearchResult) this.connectionHolder).laterContext, new ScrollCallback(true)));
    }

    @Override
    public void searchPartialConnection(Connection connection, int index, boolean paging, int requestFlags) {
        throw new UnsupportedOperationException("PartialSearch not implemented.");
    }

    @Override
    public void refreshSearch() {
        // Same fresh search as searchNewConnection, so the old list is replaced rather than
        // merged, but it is reported under RequestType.REFRESH.
        this.getTaskRunner().execute(new TripSearchTask(null, new SearchCallback(RequestType.REFRESH)));
    }

    @Override
    public void refreshConnection(Connection connection) {
        // A null date is passed on to refreshConnectionAt and so to the reconstruction.
        this.refreshConnectionAt(connection, null);
    }

    @Override
    public void refreshConnectionAt(Connection connection, CalendarDate date) {
        // RefreshTask reports through its own REFRESH_SINGLE callback rather than a SearchCallback
        // given here.
        this.getTaskRunner().execute(new RefreshTask(connection, date));
    }

    /**
     * Sends one trip search; with a scroll context it pages from the current list and its
     * connections join that list.
     */
    public class TripSearchTask extends ContextBoundTask {
        /**
         * Null for a fresh search, otherwise the earlier or later context of the current
         * TripSearchResult.
         */
        public final String scrollContext;
        /**
         * Besides reporting, its taskResultHandler decides whether paged connections go in front
         * of or behind the current list.
         */
        public final SearchCallback callback;

        public TripSearchTask(String scrollContext, SearchCallback callback) {
            super(ConnectionSearchService.this.context);
            this.scrollContext = scrollContext;
            this.callback = callback;
        }

        @Override
        public Object doInBackground() throws Exception {
            JourneySearchRequestBuilder builder = RequestFactory.createRequestWithOptions(context);
            // The same request params are used for the first page and every later page; only the
            // scroll context differs.
            HCIRequest hciRequest = builder.buildSearchRequest(request, null);
            // The cast expects the first service request of the built request to be the trip
            // search; the scroll context is set on that one alone.
            if (scrollContext != null) {
                ((HCIServiceRequest_TripSearch) hciRequest.getSvcReqL().get(0).getReq()).setCtxScr(scrollContext);
            }
            HCIResult result = new HciCommunicator(context).executeRequest(taskHandle, hciRequest);
            // A missing result and a result without frames both count as an empty response; only
            // the first frame is read after this.
            if (result == null || result.getSvcResL().isEmpty()) {
                return new RequestStatus(ErrorCode.RESPONSE_EMPTY, "");
            }
            HCIServiceResultFrame frame = result.getSvcResL().get(0);
            // A null error counts as success just like OK; any other error is turned into a status
            // by AboDatabase.
            if (frame.getErr() != HCIServiceError.OK && frame.getErr() != null) {
                return AboDatabase.toResponseError(result, frame.getErr());
            }
            // A frame whose result is not a trip search is treated like an empty response.
            if (!(frame.getRes() instanceof HCIServiceResult_TripSearch)) {
                return new RequestStatus(ErrorCode.RESPONSE_EMPTY, "");
            }
            HCIServiceResult_TripSearch tripSearch = (HCIServiceResult_TripSearch) frame.getRes();
            List<Connection> found = new ArrayList<>();
            // A null outConL gives zero connections rather than an error; each ConnectionImpl
            // reads its connection by index from the shared trip search result.
            int count = tripSearch.getOutConL() != null ? tripSearch.getOutConL().size() : 0;
            for (int i = 0; i < count; i++) {
                found.add(new ConnectionImpl(tripSearch, i));
            }
            // Only paging joins the current holder, which loadEarlier and loadLater checked to be
            // a TripSearchResult before queueing this task.
            TripSearchResult current = (scrollContext != null) ? (TripSearchResult) connectionHolder : null;
            if (current == null) {
                // A fresh list takes getOutCtxScrB as its earlier context and getOutCtxScrF as its
                // later one.
                return new TripSearchResult(request, found, tripSearch.getOutCtxScrB(), tripSearch.getOutCtxScrF());
            }
            // Earlier connections go before the list and keep its later context; later ones go
            // after it and keep its earlier context.
            List<Connection> joined = new ArrayList<>();
            // Example: current A,B with contexts e1 and l1; an earlier page bringing X,Y with
            // getOutCtxScrB e2 gives X,Y,A,B with contexts e2 and l1.
            if (callback.taskResultHandler == RequestType.EARLIER) {
                joined.addAll(found);
                joined.addAll(current.connections);
                return new TripSearchResult(request, joined, tripSearch.getOutCtxScrB(), current.laterContext);
            }
            joined.addAll(current.connections);
            joined.addAll(found);
            // Example: current A,B with e1 and l1; a later page bringing X with getOutCtxScrF l2
            // gives A,B,X with e1 and l2.
            return new TripSearchResult(request, joined, current.earlierContext, tripSearch.getOutCtxScrF());
        }

        @Override
        public void onPreExecute() {
            // Runs before doInBackground, so listeners hear of the start with the same request
            // type the callback later reports.
            callback.onStart(callback.taskResultHandler);
        }

        @Override
        public void onResult(Object result) {
            // Every failure from doInBackground comes back as a RequestStatus and leaves
            // connectionHolder as it was.
            if (result instanceof RequestStatus) {
                callback.onResult((RequestStatus) result);
                return;
            }
            // Any other result is a TripSearchResult; for paging it already holds the old
            // connections, so replacing the holder loses nothing.
            connectionHolder = (TripSearchResult) result;
            callback.onFinish();
        }

        @Override
        public void onError(Exception exception) {
            // Exceptions from the background work are reported as UNKNOWN with the exception's
            // message.
            callback.onResult(new RequestStatus(ErrorCode.UNKNOWN, exception.getMessage()));
        }
    }

    /**
     * Rebuilds one connection from its reconstruction key, at the given date where one is given.
     */
    public class RefreshTask extends ContextBoundTask {
        public final Connection connection;
        public final CalendarDate date;
        /**
         * This callback is also handed to the reconstruction, which reports a failure through it.
         */
        public final SearchCallback callback = new SearchCallback(RequestType.REFRESH_SINGLE);

        public RefreshTask(Connection connection, CalendarDate date) {
            super(ConnectionSearchService.this.context);
            this.connection = connection;
            this.date = date;
        }

        @Override
        public Object doInBackground() {
            return AboDatabase.reconstructConnectionFromKey(context, connection, date, null, taskHandle, callback);
        }

        @Override
        public void onPreExecute() {
            callback.onStart(callback.taskResultHandler);
        }

        /**
         * A failed reconstruction has told the callback already and brings null.
         */
        @Override
        public void onResult(Object result) {
            if (result == null) {
                return;
            }
            // The finish notice goes to each listener directly, right after its refreshed
            // connection, rather than through the callback.
            for (ConnectionListener listener : listeners) {
                listener.onConnectionRefreshed((Connection) result, connectionHolder);
                listener.onSearchFinished(callback.taskResultHandler);
            }
        }

        @Override
        public void onError(Exception exception) {
            callback.onResult(new RequestStatus(ErrorCode.UNKNOWN, exception.getMessage()));
        }
    }

    /**
     * The connections a trip search and its paging brought, with the scroll contexts to page
     * further.
     */
    public static class TripSearchResult implements ConnectionList {
        public final ConnectionRequestParams requestParams;
        /**
         * Held by reference: sort and remove change this list in place, while paging builds a new
         * result with a new joined list.
         */
        public final List<Connection> connections;
        /**
         * Null means there is no page in that direction, as hasEarlierPage and hasLaterPage read
         * it.
         */
        public final String earlierContext;
        public final String laterContext;
        /**
         * Set only by sort and never reset; a result built by paging starts unsorted again, even
         * if its old part was sorted.
         */
        public boolean sorted;
        /**
         * Turns true after the first successful remove and stays true.
         */
        public boolean modified;

        public TripSearchResult(ConnectionRequestParams requestParams, List<Connection> connections, String earlierContext, String laterContext) {
            this.requestParams = requestParams;
            this.connections = connections;
            this.earlierContext = earlierContext;
            this.laterContext = laterContext;
        }

        /** The first journey of the day: this service searches none (searchFirstConnection). */
        @Override
        public Connection getFirst() {
            return null;
        }

        /** The last journey of the day: this service searches none (searchLastConnection). */
        @Override
        public Connection getLast() {
            return null;
        }

        @Override
        public Connection getConnection(int n) {
            // Throws IndexOutOfBoundsException for an n outside 0 to getCount() - 1, as List.get
            // does.
            return connections.get(n);
        }

        @Override
        public boolean isEmpty() {
            return connections.isEmpty();
        }

        @Override
        public int getCount() {
            return connections.size();
        }

        @Override
        public boolean isSorted() {
            return sorted;
        }

        @Override
        public void sort(TalnolorDataTypes.ConnectionSortType sortType) {
            connections.sort(new ConnectionComparator(sortType, false));
            sorted = true;
        }

        @Override
        public boolean remove(Connection con) {
            boolean removed = connections.remove(con);
            // The OR keeps modified true when a later remove finds nothing.
            modified |= removed;
            return removed;
        }

        @Override
        public boolean isModified() {
            return modified;
        }

        @Override
        public RequestStatus repeatView() {
            // This list has no view to repeat and returns no status.
            return null;
        }

        @Override
        public String getKeyOf(Connection con) {
            return con.getKey();
        }

        @Override
        public boolean hasEarlierPage() {
            return earlierContext != null;
        }

        @Override
        public boolean hasLaterPage() {
            return laterContext != null;
        }

        @Override
        public ConnectionRequestParams getRequestParams() {
            return requestParams;
        }

        @Override
        public boolean contains(String key) {
            for (Connection connection : connections) {
                // A null key never matches, even a connection whose key is null.
                if (key != null && key.equals(connection.getKey())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public CalendarDate getCalendar() {
            // The calendar is the request time of the params, or null without params.
            return requestParams != null ? requestParams.requestTime : null;
        }

        @Override
        public SotInfo getFilter() {
            return null;
        }

        @Override
        public Message getMessage(int index) {
            // The list carries no messages, so any index throws.
            throw new IndexOutOfBoundsException("no message " + index);
        }

        @Override
        public int getMessageCount() {
            return 0;
        }
    }
}
