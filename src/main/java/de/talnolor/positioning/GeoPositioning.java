package de.talnolor.positioning;

import android.location.Location;

import app.data.push.CalendarDate;

import de.talnolor.data.GeoPoint;

/**
 * Base class for objects containing positioning data.
 * Values are retrieved from the underlying location object when requested.
 */
public abstract class GeoPositioning {

    public static enum AccuracyType {UNKNOWN, METERS, BINARY}

    ;

    public static enum AltitudeType {UNKNOWN, METERS_NN, CM_RELATIVE}

    ;


    public abstract GeoPoint getPoint();

    public int getLatitude() {
        // Degrees times 10^6 as int, e.g. 52.52° is 52520000.
        return getPoint().getLatitudeE6();
    }

    public double getLatitudeDouble() {
        // Reverses the E6 scaling: 52520000 becomes 52.52.
        return getLatitude() / 1000000.0;
    }

    public int getLongitude() {
        return getPoint().getLongitudeE6();
    }

    public double getLongitudeDouble() {
        return getLongitude() / 1000000.0;
    }

    /**
     * @return the bearing, -1 if unknown
     */
    public int getBearing() {
        return -1;
    }

    /**
     * @return the speed, 0 if unknown
     */
    public float getSpeed() {
        return 0;
    }

    ;


    public AccuracyType getAccuracyType() {
        return AccuracyType.UNKNOWN;
    }

    public AltitudeType getAltitudeType() {
        return AltitudeType.UNKNOWN;
    }

    public abstract String getProvider();

    public abstract CalendarDate getTimestamp();

    public abstract Location getLocation();

    ;

    public boolean isIndoor() {
        return false;
    }

    public int getAccuracy() {
        return 0;
    }

    public int getAltitude() {
        return 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName()
                + ": <Lat , Lon: " + (getLatitude() / 1E6) + ", " + (getLongitude() / 1E6) + ">"
                + " <Bearing: " + getBearing() + ">";
    }

    /**
     * @return true if this object has a descriptor of accuracy which is better than the compared object
     */
    public boolean isMoreAccurateThan(GeoPositioning before) {
        // Only positions with the same accuracy type are compared. Differing types, and UNKNOWN,
        // return false.
        boolean isMorePreciseAccuracyType = getAccuracyType() == before.getAccuracyType();
        if (isMorePreciseAccuracyType) {
            switch (getAccuracyType()) {
                case BINARY:
                    // BINARY counts a higher value as better and METERS a smaller radius. Equal
                    // values count as more accurate in both cases.
                    return getAccuracy() >= before.getAccuracy();
                case METERS:
                    return getAccuracy() <= before.getAccuracy();
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Checks if the timestamp of this location is more than "tolerableSeconds" later than
     * the timestamp of the compared object.
     *
     * @param tolerableSeconds seconds by which this timestamp has to exceed the compared one
     * @return false in all other circumstances
     */
    public boolean isNewerThan(GeoPositioning before, int tolerableSeconds) {
        if ((getTimestamp() != null) && (before.getTimestamp() != null)) {
            // Strictly later by more than the tolerance: at 1000 ms before and 3 s tolerance, 5000
            // ms is newer and 4000 ms is not. A null timestamp on either side gives false.
            return ((getTimestamp().getTimeMillis()) > (before.getTimestamp().getTimeMillis() + tolerableSeconds * 1000));
        } else {
            return false;
        }
    }

}
