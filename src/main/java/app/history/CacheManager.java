/*
 * Gives the app's histories to the rest of the code, each built lazily under the class lock on
 * first use and then shared. Locations and stored connections are HistoryLists over their own
 * stores, keyed by the location's history key or the connection's key; the station list is a
 * filtered view over the location history. Searches for connections come from
 * RequestHistory.instance, and station board searches from a separate "stboard" store. Stored
 * connections are written on the HistoryWorker thread into three key-value stores that share one
 * key per connection.
 */
package app.history;

import app.net.PushManager;

import app.connection.json.ConnectionJson;
import app.connection.data.request.search.RequestHistory;
import app.core.data.history.StationTableCache;
import app.core.data.history.StationTableCacheImpl;
import app.core.data.history.StationTableSerializer;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.display.SharedHolder;
import app.kernel.RequestParams;
import app.storage.KeyValueStore;

import data.history.CacheStore;
import data.history.EntrySource;

import de.talnolor.data.Location;

/**
 * Hands out the app's histories: visited locations and their favorites, the searches for
 * connections and station boards with theirs, and the connections the user stored.
 */
public final class CacheManager {

    /**
     * Each null until its getter first builds it, and kept for the life of the process after that.
     */
    private static HistoryList<Location> locationHistory;
    private static CacheStore<Location> stations;
    private static HistoryList<Connection> storedConnections;
    private static ConnectionHolder connectionHolder;
    public static StationTableCache stationTables;
    public static CacheStore<Connection> futureCache;
    public static CacheStore<Connection> pastCache;

    private CacheManager() {
    }

    public static synchronized HistoryList<Location> getLocationHistory() {
        if (locationHistory == null) {
            // The HistoryList constructor reloads from the store, so the first call reads every
            // stored location on the calling thread.
            locationHistory = new HistoryList<>(new LocationHistory(), new HistoryList.KeyFactory<Location>() {
                @Override
                public String getKey(Location data) {
                    return data.getHistoryKey();
                }
            });
        }
        return locationHistory;
    }

    public static HistoryList<Location> getInstance() {
        return getLocationHistory();
    }

    public static EntrySource<Location> getLocations() {
        return getLocationHistory();
    }

    /**
     * The stations among the history's locations.
     */
    public static synchronized EntrySource<Location> getStations() {
        if (stations == null) {
            // Only entries whose location type is TYP_STATION pass, so addresses and points of
            // interest in the history are left out.
            stations = new CacheStore<>(getLocationHistory(), new CacheStore.Filter() {
                @Override
                public boolean accept(CacheEntry cacheEntry) {
                    return ((Location) cacheEntry.getData()).getType() == Location.TYP_STATION;
                }
            }, null);
        }
        return stations;
    }

    /**
     * Records the location as used now; null records nothing.
     */
    public static void put(Location location) {
        if (location != null) {
            getLocationHistory().add(location);
        }
    }

    /**
     * The station board requests searched, created on first use (the history tabs show them).
     */
    @SuppressWarnings("unchecked")
    public static synchronized StationTableCacheImpl<RequestParams> getRequestHistory() {
        // Built with its own "stboard" store, so station board searches never mix with the
        // connection searches in RequestHistory.
        if (stationTables == null) {
            stationTables = new StationTableCacheImpl<>(createStore(), StationTableSerializer.instance);
        }
        return (StationTableCacheImpl<RequestParams>) stationTables;
    }

    public static boolean isFavorite(Location location) {
        return getLocationHistory().isFavorite(location);
    }

    public static void setFavoriteLocation(Location location, boolean favorite) {
        getLocationHistory().setFavorite(location, favorite);
    }

    /**
     * Both this and getConnections return the same RequestHistory.instance, under two interfaces.
     */
    public static HistoryList<RequestParams> getConnectionHistory() {
        return RequestHistory.instance;
    }

    public static EntrySource<RequestParams> getConnections() {
        return RequestHistory.instance;
    }

    public static void setFavoriteConnection(RequestParams params, boolean favorite) {
        RequestHistory.instance.setFavorite(params, favorite);
    }

    /**
     * The store of the station board history, kept apart from the searches for connections.
     */
    public static HistoryStore<RequestParams> createStore() {
        return new RequestHistory.Store("stboard");
    }

    /**
     * The holder of the connection being navigated.
     */
    public static synchronized ConnectionHolder getConnectionHolder() {
        if (connectionHolder == null) {
            connectionHolder = new ConnectionHolder();
        }
        return connectionHolder;
    }

    public static synchronized HistoryList<Connection> getStoredConnections() {
        if (storedConnections == null) {
            storedConnections = new HistoryList<>(new StoredConnections(), new HistoryList.KeyFactory<Connection>() {
                @Override
                public String getKey(Connection data) {
                    return data.getKey();
                }
            });
        }
        return storedConnections;
    }

    public static EntrySource<Connection> createSource() {
        return getStoredConnections();
    }

    public static boolean isStored(Connection connection) {
        // Looks the connection up by its getKey, so a different object with the same key also
        // counts as stored.
        return getStoredConnections().get(connection) != null;
    }

    /**
     * Stores the connection with the date it was searched for.
     */
    public static void store(Connection connection, CalendarDate date) {
        // The entry is keyed by connection.getKey, so storing a connection again replaces the
        // earlier entry and its date instead of adding a second one.
        ConnectionHistoryEntry entry = new ConnectionHistoryEntry(connection.getKey(), connection);
        entry.date = date;
        // Taking the time from the SharedHolder clock keeps it on the same clock HistoryList uses
        // for its own entries and its recent-first order.
        entry.timestamp = SharedHolder.getInstance().currentTimeMillis();
        getStoredConnections().put(entry);
    }

    /**
     * Keeps each stored connection as JSON in "storedcon", its search date in "storedcondate" and
     * the time it was stored in "storedcontime".
     */
    public static class StoredConnections implements HistoryStore<Connection> {
        public final KeyValueStore connectionStorage = PushManager.getSharedStorage("storedcon");
        public final KeyValueStore dateStorage = PushManager.getSharedStorage("storedcondate");
        public final KeyValueStore timeStorage = PushManager.getSharedStorage("storedcontime");

        @Override
        public Iterable<String> getKeys() {
            return connectionStorage.getKeys();
        }

        @Override
        public CacheEntry<Connection> getEntry(String key) {
            // A key with no JSON, or JSON that ConnectionJson cannot turn into a connection, gives
            // null, and HistoryList.reload then skips that key.
            String json = connectionStorage.get(key);
            Connection connection = json != null ? ConnectionJson.fromJson(json) : null;
            if (connection == null) {
                return null;
            }
            ConnectionHistoryEntry entry = new ConnectionHistoryEntry(key, connection);
            // Long.parseLong throws NumberFormatException on null as well, so a missing date
            // clears entry.date but keeps the timestamp already parsed; a missing time throws
            // first and also leaves the date null.
            try {
                entry.timestamp = Long.parseLong(timeStorage.get(key));
                entry.date = new CalendarDate();
                entry.date.setTimeMillis(Long.parseLong(dateStorage.get(key)));
            } catch (NumberFormatException e) {
                entry.date = null;
            }
            return entry;
        }

        @Override
        public void removeEntry(String key) {
            // Removal is posted to the single history thread, so it runs after any save already
            // queued for the same key.
            HistoryWorker.handler.post(new Runnable() {
                @Override
                public void run() {
                    connectionStorage.remove(key);
                    dateStorage.remove(key);
                    timeStorage.remove(key);
                }
            });
        }

        @Override
        public void saveEntry(CacheEntry<Connection> entry) {
            HistoryWorker.handler.post(new Runnable() {
                @Override
                public void run() {
                    connectionStorage.put(entry.getKey(), ConnectionJson.toJson(entry.getData()));
                    timeStorage.put(entry.getKey(), String.valueOf(entry.getTimestamp()));
                    // Only entries that implement ConnectionDetails can carry a date; for any
                    // other entry, or a null date, the old date value is removed so it does not
                    // stay paired with the new connection.
                    CalendarDate date = entry instanceof ConnectionDetails ? ((ConnectionDetails) entry).getDate() : null;
                    if (date != null) {
                        dateStorage.put(entry.getKey(), String.valueOf(date.getTimeMillis()));
                    } else {
                        dateStorage.remove(entry.getKey());
                    }
                }
            });
        }
    }
}
