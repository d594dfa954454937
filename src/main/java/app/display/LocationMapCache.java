package app.display;

import de.talnolor.data.Location;

import java.util.Map;

/**
 * The LocationMapCache is a very simple LocationResolver, that uses the Location's key
 * to compare locations. If a location is similar, it is returned in replacement of the requested location.
 */
public class LocationMapCache implements LocationResolver {

    @Override
    public void collectKeys(Object o, Map map) {
        // Locations without a key are not registered. A later location with the same key replaces
        // the earlier one.
        Location element = (Location) o;
        String key = element.createKey();
        if (key != null) {
            map.put(key, element);
        }
    }

    @Override
    public Object resolve(Object o, Map map, boolean overwrite) {
        return resolveLocation((Location) o, map, overwrite);
    }

    /**
     * On a hit the cached instance is returned and mutated: it always takes the alias, and takes
     * the name only when overwrite is set. On a miss the argument is returned unchanged.
     */
    public Location resolveLocation(Location l, Map<String, Location> map, boolean overwrite) {
        String key = l.createKey();
        Location location = map.get(key);
        if (location != null) {
            if (overwrite) {
                location.setName(l.getName());
            }
            location.setAlias(l.getAlias());
        }
        return map.containsKey(key) ? location : l;
    }

}
