package app.storage;

/**
 * A persistent map of string keys to string values.
 */
public interface KeyValueStore {

    /** The value of the key, or null. */
    String get(String key);

    void put(String key, String value);

    void remove(String key);

    boolean contains(String key);

    Iterable<String> getKeys();

    int size();

    /** Kotlin's index form of put: store[key] = value. */
    default void set(String key, String value) {
        put(key, value);
    }

    default String getString(String key) {
        return get(key);
    }

    default void putString(String key, String value) {
        put(key, value);
    }

    default boolean hasKey(String key) {
        return contains(key);
    }

    default boolean isUnset(String key) {
        return !contains(key);
    }
}
