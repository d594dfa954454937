package de.talnolor.maps.events;

import de.talnolor.data.GeoPoint;

/**
 * Thrown when a user drags a marker on the map.
 */
public final class MarkerDragEvent extends GeoEvent {

    /**
     * It carries only the position, with no marker reference.
     */
    public MarkerDragEvent(GeoPoint geoPoint) {
        super(geoPoint);
    }
}
