package app.display;

import de.talnolor.data.Location;

import java.util.Map;
import java.util.function.BiConsumer;

public interface LocationResolver<T> extends BiConsumer<T, Object> {
    /**
     * Resolves the locations of the given object using the given location map.
     * Returns null if a location cannot be resolved.
     */
    T resolve(T req, Map<String, Location> locations, boolean preferCached);

    /**
     * Adds the locations of the given object to locMap.
     */
    void collectKeys(T locations, Map<String, Location> locMap);

    /**
     * As collectKeys, so that a history can collect the locations of its entries
     * (HistoryList.getLocations); the map is a location map, typed Object so that the raw
     * implementations (LocationMapCache) get this method too.
     */
    @Override
    @SuppressWarnings("unchecked")
    default void accept(T locations, Object locMap) {
        collectKeys(locations, (Map<String, Location>) locMap);
    }
}
