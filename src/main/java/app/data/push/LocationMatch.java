package app.data.push;

import de.talnolor.data.Location;

/**
 * A location as the server resolved it anew, under the key it was asked for with.
 */
public class LocationMatch {
    public final String key;
    public final Location location;

    public LocationMatch(String key, Location location) {
        this.key = key;
        this.location = location;
    }
}
