package de.talnolor.maps.events;

import app.base.Handleable;

import de.talnolor.data.GeoPoint;

/**
 * Abstract base class for all events concerning a geo position
 */
public abstract class GeoEvent extends Handleable {

    /**
     * Final, so it is fixed for the life of the event.
     */
    public final GeoPoint geoPoint;

    public GeoEvent(GeoPoint geoPoint) {
        this.geoPoint = geoPoint;
    }

    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

}
