package de.talnolor.data;

import java.io.Serializable;

/**
 * An area of the map between two corners, in degrees; the corners are ordered on construction, so
 * the rectangle is the same whichever two opposite corners are given.
 */
public class GeoRect implements Serializable {
    private final GeoPoint lowerLeft;
    private final GeoPoint upperRight;

    public GeoRect(GeoPoint corner, GeoPoint oppositeCorner) {
        this(corner.getLatitude(), corner.getLongitude(), oppositeCorner.getLatitude(), oppositeCorner.getLongitude());
    }

    public GeoRect(double latitude1, double longitude1, double latitude2, double longitude2) {
        lowerLeft = new GeoPoint(Math.min(latitude1, latitude2), Math.min(longitude1, longitude2));
        upperRight = new GeoPoint(Math.max(latitude1, latitude2), Math.max(longitude1, longitude2));
    }

    public GeoPoint getLowerLeft() {
        return lowerLeft;
    }

    public GeoPoint getUpperRight() {
        return upperRight;
    }

    public double getLowerLatitude() {
        return lowerLeft.getLatitude();
    }

    public double getUpperLatitude() {
        return upperRight.getLatitude();
    }

    public double getLeftLongitude() {
        return lowerLeft.getLongitude();
    }

    public double getRightLongitude() {
        return upperRight.getLongitude();
    }

    public int getLowerLatitudeE6() {
        return lowerLeft.getLatitudeE6();
    }

    public int getUpperLatitudeE6() {
        return upperRight.getLatitudeE6();
    }

    public int getLeftLongitudeE6() {
        return lowerLeft.getLongitudeE6();
    }

    public int getRightLongitudeE6() {
        return upperRight.getLongitudeE6();
    }

    /** The two corners, lower left first, e.g. to fit the map to the area. */
    public GeoPoint[] toArray() {
        return new GeoPoint[]{lowerLeft, upperRight};
    }

    @Override
    public String toString() {
        return "GeoRect(" + lowerLeft + ", " + upperRight + ")";
    }

    /** Whether the point lies in the rectangle (its edges included); false for null. */
    public boolean contains(GeoPoint point) {
        return point != null
                && point.getLatitudeE6() >= getLowerLatitudeE6() && point.getLatitudeE6() <= getUpperLatitudeE6()
                && point.getLongitudeE6() >= getLeftLongitudeE6() && point.getLongitudeE6() <= getRightLongitudeE6();
    }
}
