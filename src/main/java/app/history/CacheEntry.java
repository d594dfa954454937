package app.history;

/**
 * One stored item of a history: its data under a key, when it was last used and whether it is a
 * favorite.
 */
public interface CacheEntry<T> {

    String getKey();

    T getData();

    long getTimestamp();

    boolean isFavorite();
}
