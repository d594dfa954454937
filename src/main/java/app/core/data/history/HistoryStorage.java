package app.core.data.history;

import app.connection.data.request.search.RequestHistory;
import app.history.CacheEntry;
import app.history.PlaceHistoryEntry;
import app.kernel.RequestParams;

/**
 * The store of the relation history, kept in "rellist", "reltime" and "relfav" apart from the
 * other searches; its entries are place entries.
 */
public class HistoryStorage extends RequestHistory.Store {

    public HistoryStorage() {
        super("rel");
    }

    @Override
    public CacheEntry<RequestParams> getEntry(String key) {
        CacheEntry<RequestParams> stored = super.getEntry(key);
        return stored != null ? toPlaceEntry(stored) : null;
    }

    /**
     * The entry as a place entry with the same key, data, favorite marker and time of use.
     */
    public static PlaceHistoryEntry toPlaceEntry(CacheEntry<? extends RequestParams> entry) {
        PlaceHistoryEntry placeEntry = new PlaceHistoryEntry(entry.getKey(), entry.getData());
        placeEntry.favorite = entry.isFavorite();
        placeEntry.timestamp = entry.getTimestamp();
        return placeEntry;
    }
}
