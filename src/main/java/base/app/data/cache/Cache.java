package base.app.data.cache;

import app.history.CacheEntry;

/**
 * A history store looked up by its items (the location history, HistoryList, is one).
 */
public interface Cache<T> {

    /** The entry holding an item equal to data, or null. */
    CacheEntry<T> get(T data);
}
