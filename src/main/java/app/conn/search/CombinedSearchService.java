package app.conn.search;

import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.kernel.RequestStatus;
import app.kernel.RequestStatus.ErrorCode;

import de.talnolor.utils.AppUtils;

/**
 * Search service over an online and a local (plan data) sub-service, of which one is active at a
 * time; calls go to the active one and its listeners' calls come back as this service's. A new
 * search asks the online service; when it fails while the device is offline, the online part's
 * status becomes DEVICE_OFFLINE and the local service searches instead. getStatus(offline) gives
 * the status of the local (true) or the online (false) part.
 */
public class CombinedSearchService extends BaseSearchService {
    public final LocalConnectionSearchService local;
    public final ConnectionSearchService online;
    public BaseSearchService active;
    /** Whether a failed request of the online service may fall back to the local one. */
    public boolean fallbackAllowed;

    public CombinedSearchService(LocalConnectionSearchService local, ConnectionSearchService online) {
        this.local = local;
        this.online = online;
        this.active = online;
        local.addListener(new PartListener(local));
        online.addListener(new PartListener(online));
    }

    @Override
    public RequestStatus checkSearchMode() {
        RequestStatus status = online.checkSearchMode();
        return status.isError() ? local.checkSearchMode() : status;
    }

    @Override
    public void searchNewConnection() {
        start(true).searchNewConnection();
    }

    @Override
    public void refreshSearch() {
        start(true).refreshSearch();
    }

    @Override
    public void searchLastConnection() {
        start(false).searchLastConnection();
    }

    @Override
    public void searchFirstConnection() {
        start(false).searchFirstConnection();
    }

    @Override
    public void loadEarlier() {
        fallbackAllowed = false;
        active.loadEarlier();
    }

    @Override
    public void loadLater() {
        fallbackAllowed = false;
        active.loadLater();
    }

    @Override
    public void searchPartialConnection(Connection connection, int index, boolean paging, int requestFlags) {
        fallbackAllowed = false;
        active.searchPartialConnection(connection, index, paging, requestFlags);
    }

    @Override
    public void refreshConnection(Connection connection) {
        fallbackAllowed = false;
        active.refreshConnection(connection);
    }

    @Override
    public void refreshConnectionAt(Connection connection, CalendarDate date) {
        fallbackAllowed = false;
        active.refreshConnectionAt(connection, date);
    }

    @Override
    public RequestStatus getStatus(boolean offline) {
        return offline ? local.status : online.status;
    }

    @Override
    public void cancelAll() {
        active.cancelAll();
    }

    /**
     * A search over the whole request starts online again; the active service of the others stays.
     */
    private BaseSearchService start(boolean fromOnline) {
        fallbackAllowed = fromOnline;
        if (fromOnline) {
            active = online;
        }
        return active;
    }

    /**
     * Passes the calls of one sub-service on to this service's listeners while it is the active
     * one, and turns a failed online search on an offline device into a local search.
     */
    public class PartListener implements ConnectionListener {
        public final BaseSearchService service;
        /** Set while the failure that started the fallback still has its onSearchFinished to come. */
        public boolean swallowFinish;

        public PartListener(BaseSearchService service) {
            this.service = service;
        }

        @Override
        public void onStart() {
            if (service == active) {
                for (ConnectionListener listener : listeners) {
                    listener.onStart();
                }
            }
        }

        @Override
        public void onResult(RequestStatus status) {
            if (service != active) {
                return;
            }
            if (service == online && fallbackAllowed && status.isError()
                    && !AppUtils.isDeviceOnline(online.context) && !local.checkSearchMode().isError()) {
                online.status = new RequestStatus(ErrorCode.DEVICE_OFFLINE, status.message);
                fallbackAllowed = false;
                swallowFinish = true;
                active = local;
                local.searchNewConnection();
                return;
            }
            CombinedSearchService.this.status = status;
            for (ConnectionListener listener : listeners) {
                listener.onResult(status);
            }
        }

        @Override
        public void onFinish() {
            if (service == active) {
                for (ConnectionListener listener : listeners) {
                    listener.onFinish();
                }
            }
        }

        @Override
        public void onSearchStarted(RequestType requestType) {
            if (service == active) {
                for (ConnectionListener listener : listeners) {
                    listener.onSearchStarted(requestType);
                }
            }
        }

        @Override
        public void onSearchFinished(RequestType requestType) {
            if (swallowFinish) {
                swallowFinish = false;
                return;
            }
            if (service == active) {
                for (ConnectionListener listener : listeners) {
                    listener.onSearchFinished(requestType);
                }
            }
        }

        @Override
        public void onResult(RequestType requestType, ConnectionList connections) {
            if (service == active) {
                connectionHolder = connections;
                status = service.status;
                for (ConnectionListener listener : listeners) {
                    listener.onResult(requestType, connections);
                }
            }
        }

        @Override
        public void onConnectionRefreshed(Connection connection, ConnectionList connections) {
            if (service == active) {
                for (ConnectionListener listener : listeners) {
                    listener.onConnectionRefreshed(connection, connections);
                }
            }
        }
    }
}
