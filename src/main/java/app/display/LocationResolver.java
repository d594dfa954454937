package app.display;

import de.talnolor.data.Location;

import java.util.Map;

public interface LocationResolver<T> {
    /**
     * Resolves the locations of the given object using the given location map.
     * Returns null if a location cannot be resolved.
     */
    T resolve(T req, Map<String, Location> locations, boolean preferCached);

    /**
     * Adds the locations of the given object to locMap.
     */
    void collectKeys(T locations, Map<String, Location> locMap);
}
