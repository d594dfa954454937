/*
 * Holds a history item: a fixed key and data given at construction, plus favorite and timestamp
 * fields that callers set directly and that start at false and 0.
 */
package app.history;

public class HistoryEntry<T> implements CacheEntry<T> {

    public final String key;
    public final T data;
    public boolean favorite;
    public long timestamp;


    public HistoryEntry(String key, T data) {
        this.key = key;
        this.data = data;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public String getKey() {
        return key;
    }
}
