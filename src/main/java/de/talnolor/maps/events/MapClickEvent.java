package de.talnolor.maps.events;

import de.talnolor.data.GeoPoint;

/**
 * Thrown when a user clicks once or longpresses the map.
 */
public final class MapClickEvent extends GeoEvent {

    public final boolean longClick;

    /**
     * The one-argument form always gives a short click.
     */
    public MapClickEvent(GeoPoint geoPoint) {
        this(geoPoint, false);
    }

    public MapClickEvent(GeoPoint geoPoint, boolean longClick) {
        super(geoPoint);
        this.longClick = longClick;
    }

    public final boolean isLong() {
        return longClick;
    }

}
