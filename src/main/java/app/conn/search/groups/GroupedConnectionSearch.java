/*
 * Splits one connection search into one search per configured group and presents the shown group's
 * search as if it were this service. The constructor builds a GroupSearch for each group in
 * configuration order, and each GroupSearch listens to its own service. Request calls go to the
 * shown group's service, except searchNewConnection and cancelAll, which reach every group. Every
 * group's callbacks come back through its GroupSearch, which updates its running flag but passes
 * them on only while its group is shown. Scroll requests made during a running search wait in
 * pendingRequests, whose lock also guards each running flag.
 */
package app.conn.search.groups;

import android.content.Context;

import app.conn.search.BaseSearchService;
import app.conn.search.ConnectionListener;
import app.conn.search.ConnectionRequestParams;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.kernel.RequestStatus;
import app.navigation.AppPreferences;
import app.talnolor.util.AboDatabase;

import de.talnolor.app.MainConfig;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The connection search of a grouped overview: one search of the request per configured
 * connection group (MainConfig's ConnectionGroupConfigurations), each in the search service
 * AboDatabase.createTimetableProvider picks. The group the overview shows
 * (AppPreferences.connectionGroupId, else the first) is the one this service's calls go to and
 * whose results its listeners get. Resetting a group drops its results and searches it again.
 */
public class GroupedConnectionSearch extends BaseSearchService {

    /** Told when a group's search starts over (its list is empty until the new results come). */
    public interface GroupListener {
        void onGroupReset(ConnectionGroupConfiguration group);
    }

    /** Scroll requests made while the shown group's search still runs; they are sent once it is done. */
    public static class PendingRequests {
        /**
         * Shared by all groups and guarded by synchronizing on this PendingRequests object.
         */
        public final List<Runnable> requests = new ArrayList<>();
    }

    public final Context context;
    public final ConnectionRequestParams requestParams;
    public final int searchMode;
    public final TalnolorDataTypes.ConnectionSortType sortType;
    public final ConnectionGroupConfigurations groupsConfig;
    /**
     * Group ids in configuration order: loops walk this list rather than the HashMap so the order
     * is kept, and its first entry is the fallback shown group.
     */
    public final List<String> groupIds = new ArrayList<>();
    public final Map<String, GroupSearch> groupSearches = new HashMap<>();
    public final PendingRequests pendingRequests = new PendingRequests();
    public final List<GroupListener> groupListeners = new CopyOnWriteArrayList<>();

    public GroupedConnectionSearch(Context context, ConnectionRequestParams requestParams, int searchMode, TalnolorDataTypes.ConnectionSortType sortType) {
        this.context = context;
        this.requestParams = requestParams;
        this.searchMode = searchMode;
        this.sortType = sortType;
        // Read once, so groups added to the configuration later get no search in this instance.
        this.groupsConfig = MainConfig.instance.getConnectionGroupConfigurations();
        for (ConnectionGroupConfiguration group : groupsConfig.getGroups()) {
            groupIds.add(group.getId());
            groupSearches.put(group.getId(), new GroupSearch(group));
        }
    }

    /** The search of the group the overview shows, null without any configured group. */
    public final GroupSearch getSelectedSearch() {
        // Example: with groups a and b and connectionGroupId c or null, the lookup yields null and
        // a is used; with no groups the result stays null and every forwarding method below does
        // nothing.
        GroupSearch selected = groupSearches.get(AppPreferences.getInstance().connectionGroupId);
        if (selected == null && !groupIds.isEmpty()) {
            selected = groupSearches.get(groupIds.get(0));
        }
        return selected;
    }

    private BaseSearchService selectedService() {
        GroupSearch selected = getSelectedSearch();
        return selected != null ? selected.service : null;
    }

    @Override
    public RequestStatus checkSearchMode() {
        BaseSearchService service = selectedService();
        // Without a group there is no service to ask, so the status field this service already
        // holds is returned.
        return service != null ? service.checkSearchMode() : status;
    }

    @Override
    public void searchNewConnection() {
        // Every group is restarted, not only the shown one, so each has fresh results when the
        // overview switches to it.
        for (String groupId : groupIds) {
            groupSearches.get(groupId).reset();
        }
    }

    @Override
    public void searchLastConnection() {
        BaseSearchService service = selectedService();
        if (service != null) {
            service.searchLastConnection();
        }
    }

    @Override
    public void searchFirstConnection() {
        BaseSearchService service = selectedService();
        if (service != null) {
            service.searchFirstConnection();
        }
    }

    @Override
    public void loadEarlier() {
        // Goes through GroupSearch.scroll rather than the service so the request can wait while
        // the group's search runs.
        GroupSearch selected = getSelectedSearch();
        if (selected != null) {
            selected.scroll(false);
        }
    }

    @Override
    public void loadLater() {
        GroupSearch selected = getSelectedSearch();
        if (selected != null) {
            selected.scroll(true);
        }
    }

    @Override
    public void searchPartialConnection(Connection connection, int index, boolean paging, int requestFlags) {
        BaseSearchService service = selectedService();
        if (service != null) {
            service.searchPartialConnection(connection, index, paging, requestFlags);
        }
    }

    @Override
    public void refreshSearch() {
        BaseSearchService service = selectedService();
        if (service != null) {
            service.refreshSearch();
        }
    }

    @Override
    public void refreshConnection(Connection connection) {
        BaseSearchService service = selectedService();
        if (service != null) {
            service.refreshConnection(connection);
        }
    }

    @Override
    public void refreshConnectionAt(Connection connection, CalendarDate date) {
        BaseSearchService service = selectedService();
        if (service != null) {
            service.refreshConnectionAt(connection, date);
        }
    }

    @Override
    public void cancelAll() {
        // Queued scrolls are dropped first, so a later onSearchFinished finds nothing left to run.
        synchronized (pendingRequests) {
            pendingRequests.requests.clear();
        }
        for (String groupId : groupIds) {
            groupSearches.get(groupId).service.cancelAll();
        }
    }

    /**
     * The search of one group: a copy of the request in its own service, whose calls come back as
     * this service's while the group is the shown one.
     */
    public class GroupSearch implements ConnectionListener {
        public final ConnectionGroupConfiguration group;
        public final BaseSearchService service;
        /**
         * Set by onSearchStarted and cleared by onSearchFinished whether or not the group is
         * shown, so a hidden group's scrolls wait too; scroll reads it under the pendingRequests
         * lock.
         */
        public boolean running;

        public GroupSearch(ConnectionGroupConfiguration group) {
            this.group = group;
            this.service = AboDatabase.createTimetableProvider(context, new ConnectionRequestParams(requestParams));
            // From here on every callback of this service reaches this GroupSearch, which decides
            // whether the outer listeners hear it.
            this.service.addListener(this);
        }

        /** Drops the group's results and searches it again. */
        public void reset() {
            // The running search is cancelled first, then the service's list cleared, so the new
            // search starts without the old results.
            service.cancelAll();
            service.connectionHolder = null;
            service.searchNewConnection();
        }

        public void scroll(boolean later) {
            // Method references bound to this group's service, so a queued request still goes to
            // this group even if the shown group changes before it runs.
            Runnable request = later ? service::loadLater : service::loadEarlier;
            synchronized (pendingRequests) {
                // The check and the enqueue share the lock with onSearchFinished, so a request is
                // either queued before the queue is drained or sees running false and runs at
                // once.
                if (running) {
                    pendingRequests.requests.add(request);
                    return;
                }
            }
            request.run();
        }

        private boolean isShown() {
            // Re-evaluated on each callback, so a change of AppPreferences.connectionGroupId
            // reroutes the following callbacks to the newly shown group.
            return getSelectedSearch() == this;
        }

        @Override
        public void onStart() {
            if (isShown()) {
                for (ConnectionListener listener : listeners) {
                    listener.onStart();
                }
            }
        }

        @Override
        public void onResult(RequestStatus requestStatus) {
            if (isShown()) {
                GroupedConnectionSearch.this.status = requestStatus;
                for (ConnectionListener listener : listeners) {
                    listener.onResult(requestStatus);
                }
            }
        }

        @Override
        public void onFinish() {
            if (isShown()) {
                for (ConnectionListener listener : listeners) {
                    listener.onFinish();
                }
            }
        }

        @Override
        public void onSearchStarted(RequestType requestType) {
            running = true;
            if (isShown()) {
                for (ConnectionListener listener : listeners) {
                    listener.onSearchStarted(requestType);
                }
            }
        }

        @Override
        public void onSearchFinished(RequestType requestType) {
            // Queued requests are copied out under the lock and run only after it is released and
            // the listeners have heard of the finish; when this group is not shown the queue is
            // left untouched.
            List<Runnable> waiting = new ArrayList<>();
            synchronized (pendingRequests) {
                running = false;
                if (isShown()) {
                    waiting.addAll(pendingRequests.requests);
                    pendingRequests.requests.clear();
                }
            }
            // Asked again outside the lock, so the answer can differ from the one inside it if the
            // selection changed meanwhile.
            if (isShown()) {
                for (ConnectionListener listener : listeners) {
                    listener.onSearchFinished(requestType);
                }
            }
            for (Runnable request : waiting) {
                request.run();
            }
        }

        @Override
        public void onResult(RequestType requestType, ConnectionList connections) {
            if (isShown()) {
                // The shown group's list becomes the outer service's connectionHolder, so readers
                // of this service see the shown group's results.
                connectionHolder = connections;
                if (sortType != null) {
                    // Sorted in place before any listener sees it; a null sortType keeps the order
                    // the service delivered.
                    connections.sort(sortType);
                }
                for (ConnectionListener listener : listeners) {
                    listener.onResult(requestType, connections);
                }
            }
        }

        @Override
        public void onConnectionRefreshed(Connection connection, ConnectionList connections) {
            if (isShown()) {
                for (ConnectionListener listener : listeners) {
                    listener.onConnectionRefreshed(connection, connections);
                }
            }
        }
    }
}
