package app.core.data.history;

import app.data.push.RevitalisationInfo;
import app.history.CacheManager;
import app.history.HistoryList;

import de.talnolor.data.Location;
import de.talnolor.data.TalnolorDataTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The revalidation of the location history that RalneVikSync runs: whether one is running
 * (syncing, guarded by this class's lock) and how its results are stored.
 */
public final class HistoryRevalidation {
    public static boolean syncing;

    private HistoryRevalidation() {
    }

    /** The locations that the server updated, take-me-there entries ("tmt$$" titles) left out. */
    public static List<Location> toList(Vector<RevitalisationInfo> results) {
        List<Location> locations = new ArrayList<>();
        for (RevitalisationInfo info : results) {
            if (TalnolorDataTypes.RevitalisationState.UPDATE.equals(info.state) && !info.title.startsWith("tmt$$")
                    && info.location != null) {
                locations.add(info.location);
            }
        }
        return locations;
    }

    /**
     * Writes the locations into the location history, each under its key; with onlyStored, only
     * those that the history still holds.
     */
    public static void store(List<Location> locations, boolean onlyStored) {
        HistoryList<Location> history = CacheManager.getLocationHistory();
        for (Location location : locations) {
            if (!onlyStored || history.get(location) != null) {
                history.add(location);
            }
        }
    }
}
