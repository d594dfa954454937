/*
 * Keeps location history in three shared key-value stores: "bhflist" maps a key to the location
 * string, "bhftime" maps it to a timestamp, and "mapStorage" marks favorites by the presence of
 * the key alone. getEntry reads straight from these stores. removeEntry and saveEntry post their
 * work to HistoryWorker.handler instead of doing it in the call, so a read right after may still
 * see old values. When favorite sync is enabled, removals and favorite changes are also passed to
 * FavoriteSync.
 */
package app.history;

import app.net.PushManager;

import app.storage.KeyValueStore;
import app.storage.ReminderMap;
import app.wear.FavoriteSync;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.AppUtils;

public class LocationHistory implements HistoryStore<Location> {

    public final KeyValueStore mapStorage = PushManager.getSharedStorage("mapStorage");
    public final KeyValueStore locationStorage = PushManager.getSharedStorage("bhflist");
    public final KeyValueStore timeStorage = PushManager.getSharedStorage("bhftime");

    @Override
    public Iterable<String> getKeys() {
        return locationStorage.getKeys();
    }

    @Override
    public CacheEntry<Location> getEntry(String key) {
        Location l = Location.createLocation(locationStorage.get(key));
        // A location that cannot be rebuilt, or that has an empty name, is treated as no entry.
        if (l == null || l.getName().isEmpty()) {
            return null;
        }
        long time = 0L;
        if(timeStorage.contains(key)) {
            try {
                // A missing or unparseable timestamp leaves the time at 0.
                time = Long.parseLong(timeStorage.get(key));
            } catch (NumberFormatException e) {
            }
        }
        boolean isFav = mapStorage.contains(key);
        HistoryEntry<Location> remoteEntry = new HistoryEntry<>(key, l);
        remoteEntry.timestamp = time;
        remoteEntry.favorite = isFav;
        return remoteEntry;
    }

    @Override
    public void removeEntry(String key) {
        Runnable rm = new Runnable() {
            @Override
            public void run() {
                locationStorage.remove(key);
                timeStorage.remove(key);
                mapStorage.remove(key);
                if(AppUtils.isFavoriteSyncEnabled()) {
                    FavoriteSync fs = FavoriteSync.instance;
                    if(fs != null) {
                        fs.removeFavorite(key, null);
                    }
                }
            }
        };
        HistoryWorker.handler.post(rm);
    }

    @Override
    public void saveEntry(CacheEntry<Location> entry) {

        Runnable add = new Runnable() {
            @Override
            public void run() {
                Location l = entry.getData();
                // Temporary locations use a ring of MAX_TMPLOC slots in "temploc", and the string
                // "counter" holds the next slot index. The slot's previous occupant is removed
                // from the location and time stores before the new key takes its place. Example
                // with max 3 and counter "2": slot 2 is reused and the counter becomes "0".
                // Reducing the counter by max on read keeps the slot in range if the setting
                // shrank.
                int max = MainConfig.instance.store.getInt("MAX_TMPLOC", 0);
                // temp history
                if (max > 0 && (l).isTemporary()) {
                    ReminderMap temp = (ReminderMap) PushManager.getSharedStorage("temploc");
                    String cntStr = temp.preferences.getString("counter", null);
                    int cnt = (cntStr != null ? Integer.parseInt(cntStr) : 0) % max;

                    String removeId = temp.get("" + cnt);
                    if (removeId != null) {
                        locationStorage.remove(removeId);
                        timeStorage.remove(removeId);
                    }
                    temp.put("" + cnt, l.getHistoryKey());
                    cnt++;
                    cntStr = "" + (cnt % max);
                    temp.preferences.edit().putString("counter", cntStr).apply();
                }

                // The location and time are stored under the location's getHistoryKey(), while the
                // favorite mark below uses entry.getKey().
                locationStorage.put(l.getHistoryKey(), l.getLocationAsString());
                timeStorage.put(l.getHistoryKey(), String.valueOf(entry.getTimestamp()));
                if (entry.isFavorite()) {
                    // Tracking events fire only when the favorite state actually changes.
                    if (!mapStorage.contains(entry.getKey())) {
                        Webbug.trackEvent("favorite-location-marked");
                    }
                    mapStorage.put(entry.getKey(), "");
                } else {
                    if (mapStorage.contains(entry.getKey())) {
                        Webbug.trackEvent("favorite-location-unmarked");
                    }
                    mapStorage.remove(entry.getKey());
                }
                if (AppUtils.isFavoriteSyncEnabled()) {
                    if(entry.isFavorite()) {
                        FavoriteSync.instance.addFavorite(entry, null);
                    }
                    else {
                        FavoriteSync.instance.removeFavorite(entry.getKey(), null);
                    }
                }

            }
        };
        HistoryWorker.handler.post(add);
    }
}
