package app.history;

/**
 * Persistent back end of a history: entries are read, written and removed by their key.
 */
public interface HistoryStore<T> {

    Iterable<String> getKeys();

    CacheEntry<T> getEntry(String key);

    void removeEntry(String key);

    void saveEntry(CacheEntry<T> entry);
}
