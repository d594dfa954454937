package app.core.data.history;

import app.history.CacheEntry;
import app.history.HistoryList;
import app.history.HistoryStore;
import app.history.PlaceEntry;
import app.kernel.RequestParams;

/**
 * The relation history held in memory over its store; every entry it holds is a place entry.
 */
public class HistoryCache<T extends RequestParams> extends HistoryList<T> implements HistorySource<T> {

    public HistoryCache(HistoryStore<T> store, HistoryConverter converter) {
        super(store, converter);
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized void put(CacheEntry<T> entry) {
        super.put(entry instanceof PlaceEntry ? entry : (CacheEntry<T>) (CacheEntry<?>) HistoryStorage.toPlaceEntry(entry));
    }
}
