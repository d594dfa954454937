/*
 * Immutable pairing of a Location with an integer index, set at construction.
 */
package app.location2;

import de.talnolor.data.Location;

public class LocationSelection {
    public final int index;
    public final Location location;

    public LocationSelection(Location location, int index) {
        this.index = index;
        this.location = location;
    }
}
