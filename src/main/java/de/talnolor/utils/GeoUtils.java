package de.talnolor.utils;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;

/**
 * Distances, bearings and areas on the earth's surface (a sphere of the mean earth radius).
 */
public final class GeoUtils {
    private static final double EARTH_RADIUS_METERS = 6371000.0;

    private GeoUtils() {
    }

    /** Whether the point lies in the rectangle, edges included; false for a missing point or rectangle. */
    public static boolean isPointInRect(GeoPoint point, GeoRect rect) {
        if (point == null || rect == null) {
            return false;
        }
        return point.getLatitudeE6() >= rect.getLowerLatitudeE6() && point.getLatitudeE6() <= rect.getUpperLatitudeE6()
                && point.getLongitudeE6() >= rect.getLeftLongitudeE6() && point.getLongitudeE6() <= rect.getRightLongitudeE6();
    }

    /** The great-circle distance between two points, in whole metres. */
    public static int getDistance(GeoPoint from, GeoPoint to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1.0, Math.sqrt(a))));
    }

    /** The initial bearing from one point to another, in degrees clockwise from north (0-360). */
    public static double calculateBearing(GeoPoint from, GeoPoint to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360.0) % 360.0;
    }

    /** The point the given distance (metres) away from the start in the given bearing (degrees). */
    public static GeoPoint getDestinationPoint(GeoPoint start, double distanceMeters, float bearing) {
        double angular = distanceMeters / EARTH_RADIUS_METERS;
        double theta = Math.toRadians(bearing);
        double lat1 = Math.toRadians(start.getLatitude());
        double lon1 = Math.toRadians(start.getLongitude());
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(angular) + Math.cos(lat1) * Math.sin(angular) * Math.cos(theta));
        double lon2 = lon1 + Math.atan2(Math.sin(theta) * Math.sin(angular) * Math.cos(lat1),
                Math.cos(angular) - Math.sin(lat1) * Math.sin(lat2));
        return new GeoPoint(Math.toDegrees(lat2), Math.toDegrees(lon2));
    }

    /**
     * The smallest box holding all points, as its lower left and upper right corner; null without
     * points.
     */
    public static GeoPoint[] getBoundingBox(GeoPoint... points) {
        if (points == null || points.length == 0) {
            return null;
        }
        int minLat = Integer.MAX_VALUE;
        int minLon = Integer.MAX_VALUE;
        int maxLat = Integer.MIN_VALUE;
        int maxLon = Integer.MIN_VALUE;
        for (GeoPoint point : points) {
            minLat = Math.min(minLat, point.getLatitudeE6());
            minLon = Math.min(minLon, point.getLongitudeE6());
            maxLat = Math.max(maxLat, point.getLatitudeE6());
            maxLon = Math.max(maxLon, point.getLongitudeE6());
        }
        return new GeoPoint[]{new GeoPoint(minLat, minLon), new GeoPoint(maxLat, maxLon)};
    }
}
