package app.history;

import app.core.data.history.HistoryRevalidation;
import app.data.push.RevitalisationInfo;

import de.talnolor.data.Location;
import de.talnolor.data.TalnolorDataTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Brings the locations of a request up to date with what the server answered about them (the
 * station board does so when HISTORY_UPDATE_IN_SEARCH is set).
 */
public final class HistoryHelper {

    private HistoryHelper() {
    }

    /**
     * The server's answer by location key (the title it gives back): the new location of an
     * updated one, null for one that is gone; locations that stay valid are left out.
     */
    public static Map<String, Location> toLocationMap(Vector<RevitalisationInfo> results) {
        Map<String, Location> locations = new HashMap<>();
        for (RevitalisationInfo info : results) {
            if (info.state == TalnolorDataTypes.RevitalisationState.UPDATE && info.location != null) {
                locations.put(info.title, info.location);
            } else if (info.state == TalnolorDataTypes.RevitalisationState.BROKEN) {
                locations.put(info.title, null);
            }
        }
        return locations;
    }

    /**
     * Writes the updated locations of the map into the location history; with onlyStored, only
     * those that the history still holds.
     */
    public static void mergeLocations(Map<String, Location> locations, boolean onlyStored) {
        List<Location> updated = new ArrayList<>();
        for (Location location : locations.values()) {
            if (location != null) {
                updated.add(location);
            }
        }
        HistoryRevalidation.store(updated, onlyStored);
    }
}
