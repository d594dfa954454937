package app.history;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.data.push.LocationMatch;
import app.display.SharedHolder;
import de.talnolor.data.Location;

/**
 * Writes locations that the server resolved anew into the location history, in place of the
 * entries stored under their keys; a key without an entry is skipped.
 */
public final class HistoryUpdater {

    private HistoryUpdater() {
    }

    /** The resolved locations by the key they were asked for with. */
    public static Map<String, Location> convert(List<LocationMatch> matches) {
        Map<String, Location> locations = new LinkedHashMap<>();
        for (LocationMatch match : matches) {
            locations.put(match.key, match.location);
        }
        return locations;
    }

    /**
     * Replaces the entries; each keeps its favorite mark, and its time of use unless markUsed is
     * set (then it counts as used now).
     */
    public static void update(Map<String, Location> locations, boolean markUsed) {
        HistoryList<Location> history = CacheManager.getLocationHistory();
        for (Map.Entry<String, Location> location : locations.entrySet()) {
            CacheEntry<Location> old = history.getEntry(location.getKey());
            if (old != null) {
                HistoryEntry<Location> entry = new HistoryEntry<>(location.getKey(), location.getValue());
                entry.favorite = old.isFavorite();
                entry.timestamp = markUsed ? SharedHolder.getInstance().currentTimeMillis() : old.getTimestamp();
                history.put(entry);
            }
        }
    }
}
