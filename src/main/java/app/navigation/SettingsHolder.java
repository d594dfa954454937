package app.navigation;

import app.config.HafConfig;

import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.data.request.options.model.RequestOptionMap;

public class SettingsHolder {
    /**
     * Every constructor call overwrites this, so the most recently built holder is the one shared.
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

    public final boolean containsKey(String str) {
        return this.store.properties.containsKey(str);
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
    public final boolean getBoolean(String str, boolean z) {
        int i = this.store.getInt(str, 2);
        return i == 0 ? false : i == 1 ? true : z;
    }

    public final int getInt(String str, int i) {
        return this.store.getInt(str, i);
    }

    /**
     * A missing or non-numeric value returns the default. parseLong throws NumberFormatException
     * on null, and that is caught here too.
     */
    public final long getLong(String str, long j) {
        HafConfig hafConfig = this.store;
        try {
            return Long.parseLong(hafConfig.getString(str, null));
        } catch (Exception unused) {
            return j;
        }
    }

    public final String getString(String str) {
        return this.store.getString(str, null);
    }

    public final String getString(String str, String str2) {
        return this.store.getString(str, str2);
    }

    /**
     * Splits on ":". A missing key with a null default gives an empty array, and split drops
     * trailing empty fields, so "a:b:" yields two items.
     */
    public final String[] getStringArray(String str, String str2) {
        String value = this.store.getString(str, str2);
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
