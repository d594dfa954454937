/*
 * Gives typed read access to a configuration store through a static instance that each new
 * construction overwrites. Booleans are stored as integers, longs are parsed from strings, and
 * string arrays are split on colons; missing or unparsable values fall back to the caller's
 * default. It also carries limit values and request option holders in public fields.
 */
package app.navigation;

import app.config.HafConfig;

import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.data.request.options.model.RequestOptionMap;

public class SettingsHolder {
    /**
     * Assigned by the constructor, so the most recently built SettingsHolder is the one reached
     * through this field.
     */
    public static SettingsHolder instance;
    public int maxDuration = 16383;
    public int maxPrice = 16383;
    public int maxOffset = 16383;
    public int maxTransfers = 0;
    public ConnectionGroupConfigurations connectionGroupConfigurations = new ConnectionGroupConfigurations();
    public RequestOptionMap requestOptions = new RequestOptionMap();
    public HafConfig store;

    public SettingsHolder(HafConfig hafConfig) {
        instance = this;
        this.store = hafConfig;
    }

    public final boolean containsKey(String key) {
        return this.store.properties.containsKey(key);
    }

    /** The same as containsKey. */
    public final boolean hasKey(String key) {
        return containsKey(key);
    }

    /** A station board for a location that is no station opens at once, without the nearby stations to pick from. */
    public boolean skipNearbyLocationSearch() {
        return getBoolean("STATIONTABLE_SKIP_NEARBY_SEARCH", false);
    }

    // Stored value 0 means false, 1 means true, anything else falls back to the default
    public final boolean getBoolean(String key, boolean defaultValue) {
        // 2 is used as the lookup default, so a missing key also lands in the defaultValue branch.
        int i = this.store.getInt(key, 2);
        return i == 0 ? false : i == 1 ? true : defaultValue;
    }

    public final int getInt(String key, int defaultValue) {
        return this.store.getInt(key, defaultValue);
    }

    public final long getLong(String key, long defaultValue) {
        HafConfig hafConfig = this.store;
        try {
            // A missing key yields null, which parseLong rejects, so the default is returned; text
            // such as 12x also gives the default.
            return Long.parseLong(hafConfig.getString(key, null));
        } catch (Exception unused) {
            return defaultValue;
        }
    }

    public final String getString(String key) {
        return this.store.getString(key, null);
    }

    public final String getString(String key, String defaultValue) {
        return this.store.getString(key, defaultValue);
    }

    public final String[] getStringArray(String key, String defaultValue) {
        String value = this.store.getString(key, defaultValue);
        // For example, a:b:c gives three entries; a null value from a null default gives an empty
        // array.
        return value != null ? value.split(":") : new String[0];
    }

    public ConnectionGroupConfigurations getConnectionGroupConfigurations() {
        throw null;
    }

    public RequestOptionMap getRequestOptionMap() {
        throw null;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getMaxTransfers() {
        return maxTransfers;
    }
}
