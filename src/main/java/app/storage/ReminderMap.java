package app.storage;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * A {@link KeyValueStore} kept in one SharedPreferences file.
 */
public class ReminderMap implements KeyValueStore {

    public final SharedPreferences preferences;

    public ReminderMap(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public String get(String key) {
        return preferences.getString(key, null);
    }

    @Override
    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public boolean containsKey(String key) {
        return contains(key);
    }

    @Override
    public Set<String> getKeys() {
        return preferences.getAll().keySet();
    }

    @Override
    public int size() {
        return preferences.getAll().size();
    }

    /** Removes every entry. */
    public void clear() {
        preferences.edit().clear().apply();
    }

    /** Nothing stays open: each change is handed to the preferences as it is made. */
    public void close() {
    }
}
