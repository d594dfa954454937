package app.locationsearch;

import de.talnolor.data.Location;

import java.util.List;

/**
 * One place the location search takes matches from.
 */
public abstract class LocationSource {

    public enum Type {
        HISTORY, FAVORITES, STATIONS, CONTACTS, ONLINE
    }

    /**
     * The locations matching the typed text; called off the main thread.
     */
    public abstract List<Location> find(String query);
}
