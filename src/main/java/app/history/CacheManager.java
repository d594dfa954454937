package app.history;

import app.connection.data.request.search.RequestHistory;
import app.kernel.RequestParams;

import data.history.CacheStore;
import data.history.EntrySource;

import de.talnolor.data.Location;

/**
 * Hands out the app's histories: visited locations and their favorites, and the searches for
 * connections and station boards with theirs.
 */
public final class CacheManager {

    private static HistoryList<Location> locationHistory;
    private static CacheStore<Location> stations;

    private CacheManager() {
    }

    public static synchronized HistoryList<Location> getLocationHistory() {
        if (locationHistory == null) {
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

    public static boolean isFavorite(Location location) {
        return getLocationHistory().isFavorite(location);
    }

    public static void setFavoriteLocation(Location location, boolean favorite) {
        getLocationHistory().setFavorite(location, favorite);
    }

    public static HistoryList<RequestParams> getConnectionHistory() {
        return RequestHistory.instance;
    }

    public static EntrySource<RequestParams> getConnections() {
        return RequestHistory.instance;
    }

    public static void setFavoriteConnection(RequestParams params, boolean favorite) {
        RequestHistory.instance.setFavorite(params, favorite);
    }
}
