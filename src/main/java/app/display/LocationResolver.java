package app.display;

import de.talnolor.data.Location;

import java.util.Map;
import java.util.function.BiConsumer;

public interface LocationResolver<T> extends BiConsumer<T, Map<String, Location>> {
    /**
     * Resolves the locations of the given object using the given location map.
     * Returns null if a location cannot be resolved.
     */
    T resolve(T req, Map<String, Location> locations, boolean preferCached);

    /**
     * Adds the locations of the given object to locMap.
     */
    void collectKeys(T locations, Map<String, Location> locMap);

    /** As collectKeys, so that a history can collect the locations of its entries (HistoryList.getLocations). */
    @Override
    default void accept(T locations, Map<String, Location> locMap) {
        collectKeys(locations, locMap);
    }
}
