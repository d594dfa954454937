package de.talnolor.data;

import java.io.Serializable;

/**
 * A geographic point, held in micro degrees (degrees times 1,000,000) like the coordinates of a
 * {@link Location}.
 */
public class GeoPoint implements Serializable {

    private final int latitudeE6;
    private final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public GeoPoint(double latitude, double longitude) {
        this((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
    }

    /** The point of the location: its Y coordinate is the latitude, X the longitude. */
    public GeoPoint(Location location) {
        this(location.getY(), location.getX());
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }

    public double getLatitude() {
        return latitudeE6 / 1E6;
    }

    public double getLongitude() {
        return longitudeE6 / 1E6;
    }

    /** A nameless location of the given type at this point. */
    public Location asLocation(int type) {
        Location location = new Location("", longitudeE6, latitudeE6);
        location.setType(type);
        return location;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof GeoPoint)) {
            return false;
        }
        GeoPoint point = (GeoPoint) other;
        return latitudeE6 == point.latitudeE6 && longitudeE6 == point.longitudeE6;
    }

    @Override
    public int hashCode() {
        return 31 * latitudeE6 + longitudeE6;
    }

    @Override
    public String toString() {
        return "GeoPoint(" + getLatitude() + ", " + getLongitude() + ")";
    }
}
