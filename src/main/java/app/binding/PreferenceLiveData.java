/*
 * LiveData backed by one boolean SharedPreferences entry. forBoolean attaches a BooleanLoader and
 * posts the stored value. While the LiveData is observed, a preference listener republishes the
 * value whenever its key changes, and setValue always writes through to the preferences. The
 * loader must be set before onActive or setValue runs, because both cast and use it.
 */
package app.binding;

import android.content.SharedPreferences;

import java.util.Objects;

import androidx.lifecycle.MutableLiveData;

public class PreferenceLiveData<T> extends MutableLiveData<T> implements SharedPreferences.OnSharedPreferenceChangeListener {
    public PreferenceLoader<T> loader;
    /**
     * This flag is true between onActive and onInactive. It decides whether setValue publishes the
     * value itself or leaves that to the listener.
     */
    public boolean active;
    public final SharedPreferences preferences;
    public final String key;
    public final T defaultValue;

    public interface PreferenceLoader<T> {
    }

    // Reads the value as a boolean preference.
    public static final class BooleanLoader implements PreferenceLoader<Boolean> {
        public Object load(PreferenceLiveData liveData) {
            // defaultValue is unboxed for getBoolean, so a null default throws
            // NullPointerException.
            return liveData.preferences.getBoolean(liveData.key, (Boolean) liveData.defaultValue);
        }
    }

    public PreferenceLiveData(SharedPreferences preferences, String key, T defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public static PreferenceLiveData<Boolean> forBoolean(SharedPreferences preferences, String key, boolean defaultValue) {
        PreferenceLiveData liveData = new PreferenceLiveData<>(preferences, key, defaultValue);
        BooleanLoader booleanLoader = new BooleanLoader();
        liveData.loader = booleanLoader;
        // postValue is used here instead of setValue, because the overridden setValue would write
        // the value back to the preferences.
        liveData.postValue(booleanLoader.load(liveData));
        return liveData;
    }

    @Override
    public synchronized void onActive() {
        active = true;
        // The value is reloaded on activation, so changes made while inactive, when no listener
        // was registered, are picked up.
        super.setValue((T) ((BooleanLoader) loader).load(this));
        this.preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public synchronized void onInactive() {
        this.active = false;
        this.preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public synchronized void setValue(T t) {
        Objects.requireNonNull((BooleanLoader) loader);
        Boolean newValue = (Boolean) t;
        // A null value stores the default instead.
        this.preferences.edit().putBoolean(this.key, newValue == null ? (Boolean) this.defaultValue : newValue).apply();
        // While active, the preference listener publishes the stored value.
        if (!this.active) {
            super.setValue(t);
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String changedKey) {
        // Changes to other keys in the same preferences are ignored.
        if (changedKey.equals(this.key)) {
            // super.setValue publishes the value without writing it back to the preferences again.
            super.setValue((T) ((BooleanLoader) loader).load(this));
        }
    }
}
