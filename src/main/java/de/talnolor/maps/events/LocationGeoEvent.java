package de.talnolor.maps.events;

import de.talnolor.data.Location;

/**
 * A tap on a location shown on the map.
 */
public class LocationGeoEvent extends GeoEvent {
    public final Location location;

    public LocationGeoEvent(Location location) {
        super(location.getPoint());
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
