/*
 * Holds process-wide preferences backed by three shared key-value stores and reached through the
 * lazily created getInstance singleton. It works out the UI theme from stored settings and config
 * flags. It saves and restores the home location along with its cached location type. It answers
 * the tracking and online-search questions from stored values, falling back to config.
 * setHomeLocation writes the home location under three keys, and getHomeLocation reads it back,
 * preferring the full serialized form and otherwise rebuilding it from a name-only entry.
 */
package app.navigation;

import de.talnolor.data.TalnolorDataTypes;

import android.content.Context;

import base.app.data.cache.Cache;
import app.history.CacheEntry;
import app.history.CacheManager;
import app.storage.KeyValueStore;
import app.wear.FavoriteSync;
import app.net.PushManager;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes.ConnectionSortType;
import de.talnolor.data.Location;
import de.talnolor.utils.AppUtils;

public class AppPreferences {
    /**
     * Set on the first getInstance call and reused by every later call.
     */
    public static AppPreferences instance;
    public final KeyValueStore homeInfo = PushManager.getSharedStorage("HomeInfo");
    public final KeyValueStore rmsMode = PushManager.getSharedStorage("rmsonoffmode");
    public final KeyValueStore appSettings = PushManager.getSharedStorage("AppSettings");
    public TalnolorDataTypes.ConnectionSortType sortType;
    public String connectionGroupId;
    public boolean persistSortMode;
    public boolean persistSelectedGroup;

    public enum Theme {
        LIGHT,
        DARK,
        SYSTEM
    }

    public AppPreferences() {
        // Both flags are read once from MainConfig at construction, defaulting to true and false,
        // so later config changes do not reach an existing instance.
        this.persistSortMode = MainConfig.instance.getBoolean("OVERVIEW_PERSIST_SORT_MODE", true);
        this.persistSelectedGroup = MainConfig.instance.getBoolean("CONNECTION_GROUPS_PERSIST_SELECTED_GROUP", false);
    }

    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * Matches by the enum constant's name, so only exact uppercase text such as DARK matches; null
     * or unknown text returns null.
     */
    public final Theme findTheme(String str) {
        for (Theme theme : Theme.values()) {
            if (theme.toString().equals(str)) {
                return theme;
            }
        }
        return null;
    }

    /**
     * A stored theme is honoured only when THEME_MODE_AVAILABLE is true. An unrecognised stored
     * value is overwritten with the resource default, so the repair is written only once. With no
     * stored value, or with the feature off, the resource default is returned without writing
     * anything.
     */
    public Theme getTheme(Context context) {
        String string = this.appSettings.getString("theme");
        if (string != null && MainConfig.instance.getBoolean("THEME_MODE_AVAILABLE", false)) {
            Theme theme = findTheme(string);
            if (theme == null) {
                theme = findTheme(context.getResources().getString(R.string.haf_default_theme_id));
                this.appSettings.putString("theme", theme.toString());
            }
            return theme;
        }
        return findTheme(context.getResources().getString(R.string.haf_default_theme_id));
    }

    public Location getHomeLocation() {
        // The serialized homeData entry written by setHomeLocation takes priority over the
        // name-based entries.
        if (this.homeInfo.contains("homeData")) {
            return Location.createLocation(this.homeInfo.getString("homeData"));
        }
        if (!this.homeInfo.contains("home")) {
            return null;
        }
        // Name-only entry: the type comes from the stored homeType, or is found by probing the
        // cache.
        Location location = new Location(this.homeInfo.getString("home"));
        int i = 0;
        if (!this.homeInfo.contains("homeType")) {
            // Find the location type under which the home location is cached
            String string = this.homeInfo.getString("home");
            Location location2 = new Location(string);
            Cache<Location> cache = CacheManager.getInstance();
            // Tries types 1 to 4 in order and keeps the first one the cache holds an entry for.
            // For example, a home cached only as type 3 yields 3, and no hit at all yields 0.
            int cachedType = 1;
            location2.setType(1);
            if (cache.get(location2) == null) {
                cachedType = 2;
                location2.setType(2);
                if (cache.get(location2) == null) {
                    cachedType = 3;
                    location2.setType(3);
                    if (cache.get(location2) == null) {
                        cachedType = 4;
                        location2.setType(4);
                        if (cache.get(location2) == null) {
                            cachedType = 0;
                        }
                    }
                }
            }
            // Stores the discovered type so later calls skip the probing.
            this.homeInfo.putString("homeType", String.valueOf(cachedType));
            i = cachedType;
        } else {
            try {
                // A missing or non-numeric homeType makes parseInt throw, which gives type 0.
                i = Integer.parseInt(this.homeInfo.getString("homeType"));
            } catch (Exception unused) {
                i = 0;
            }
        }
        location.setType(i);
        // If the cache holds an entry for this name and type, its data replaces the bare Location;
        // otherwise the name-only Location is returned.
        CacheEntry<Location> entry = CacheManager.getInstance().get(location);
        if (entry != null) {
            location = entry.getData();
        }
        return location;
    }

    public boolean isCrashlyticsEnabled() {
        // True only when the stored value is exactly the string true; a missing value gives false.
        return "true".equals(this.appSettings.getString("crashlytics"));
    }

    public boolean isRmsOnlineMode() {
        boolean onlineMode = false;
        // Search method 2 always reports online and 1 always reports offline; any other value
        // defers to the stored rmsonoffmode flag.
        if (MainConfig.instance.getSearchMethod() == 2) {
            return true;
        }
        if (MainConfig.instance.getSearchMethod() == 1) {
            return false;
        }
        String string = this.rmsMode.getString("rmsonoffmode");
        // Online only when the stored flag is exactly 1 and MainConfig does not use offline data.
        if (!(string == null || !string.equals("1") || MainConfig.instance.isUseOfflineData())) {
            onlineMode = true;
        }
        return onlineMode;
    }

    public boolean isTrackingEnabled() {
        String string = this.appSettings.getString("tracking");
        // A missing setting falls back to TRACKING_ENABLED_DEFAULT, which itself defaults to true;
        // a stored value counts as enabled only when it is 1.
        if (string == null) {
            return MainConfig.instance.getBoolean("TRACKING_ENABLED_DEFAULT", true);
        }
        return "1".equals(string);
    }

    public void setHomeLocation(Location location) {
        CacheManager.put(location);
        if (location == null) {
            // Clearing all three keys makes getHomeLocation return null; the home is also removed
            // from a paired wearable when one is available.
            this.homeInfo.remove("home");
            this.homeInfo.remove("homeType");
            this.homeInfo.remove("homeData");
            if (AppUtils.isWearAvailable()) {
                FavoriteSync.instance.removeHome(null);
                return;
            }
            return;
        }
        // All three keys are written together so both read paths in getHomeLocation see the same
        // home; the wearable copy is updated when one is available.
        this.homeInfo.putString("home", location.getName());
        this.homeInfo.putString("homeType", String.valueOf(location.getType()));
        this.homeInfo.putString("homeData", location.getLocationAsString());
        if (AppUtils.isWearAvailable()) {
            FavoriteSync.instance.saveHome(location, null);
        }
    }
}
