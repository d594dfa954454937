package de.talnolor.utils;

import java.util.List;
import java.util.Vector;

import app.data.push.FareInfo;
import app.data.push.Leg;
import app.data.push.PathSegment;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;
import de.talnolor.data.Location;

/**
 * Distances, bearings and boxes on the earth's surface (spherical earth, great circles).
 */
public final class GeoUtils {

    private static final double EARTH_RADIUS = 6371000.0;

    private GeoUtils() {
    }

    /** The distance between the points in metres. */
    public static int getDistance(GeoPoint from, GeoPoint to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    /** The initial bearing from one point to the other, in degrees clockwise from north (0-360). */
    public static double calculateBearing(GeoPoint from, GeoPoint to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLon = Math.toRadians(to.getLongitude() - from.getLongitude());
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** The point the given distance (metres) away from the start in the given bearing (degrees). */
    public static GeoPoint getDestinationPoint(GeoPoint start, double distance, float bearing) {
        double angle = distance / EARTH_RADIUS;
        double course = Math.toRadians(bearing);
        double lat1 = Math.toRadians(start.getLatitude());
        double lon1 = Math.toRadians(start.getLongitude());
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(angle) + Math.cos(lat1) * Math.sin(angle) * Math.cos(course));
        double lon2 = lon1 + Math.atan2(Math.sin(course) * Math.sin(angle) * Math.cos(lat1),
                Math.cos(angle) - Math.sin(lat1) * Math.sin(lat2));
        return new GeoPoint(Math.toDegrees(lat2), Math.toDegrees(lon2));
    }

    /** The lower left and the upper right corner of the box around the points. */
    public static GeoPoint[] getBoundingBox(GeoPoint... points) {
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

    /** Whether the point lies in the box (edges included); with no box (a map without bounds) every point does. */
    public static boolean isPointInRect(GeoPoint point, GeoRect rect) {
        return point != null && (rect == null
                || point.getLatitudeE6() >= rect.getLowerLatitudeE6() && point.getLatitudeE6() <= rect.getUpperLatitudeE6()
                && point.getLongitudeE6() >= rect.getLeftLongitudeE6() && point.getLongitudeE6() <= rect.getRightLongitudeE6());
    }

    /**
     * The box around a leg's route (its start and end stop when it has no route), widened to the
     * west by the given fraction of its width so that much of the map's left side stays free.
     */
    public static GeoPoint[] calculateBounds(Leg leg, float marginLeftPercent) {
        List<GeoPoint> points = new Vector<>();
        FareInfo route = leg.getRoute();
        if (route != null) {
            points.addAll(route.getPoints());
        }
        for (Location location : new Location[]{leg.getArrivalStop() != null ? leg.getArrivalStop().getLocation() : null,
                leg.getDepartureStop() != null ? leg.getDepartureStop().getLocation() : null}) {
            if (location != null && location.getPoint() != null) {
                points.add(location.getPoint());
            }
        }
        if (points.isEmpty()) {
            return new GeoPoint[0];
        }
        GeoPoint[] box = getBoundingBox(points.toArray(new GeoPoint[0]));
        int margin = Math.round((box[1].getLongitudeE6() - box[0].getLongitudeE6()) * marginLeftPercent);
        box[0] = new GeoPoint(box[0].getLatitudeE6(), box[0].getLongitudeE6() - margin);
        return box;
    }

    /** The points of the leg's route from the first to the last point of its path segment at index; null if there are none. */
    private static List<GeoPoint> getNavigationElementPoints(Leg leg, int index) {
        Vector<PathSegment> segments = leg.getPathSegments();
        FareInfo route = leg.getRoute();
        if (segments == null || index < 0 || index >= segments.size() || route == null) {
            return null;
        }
        Vector<GeoPoint> points = route.getPoints();
        PathSegment segment = segments.get(index);
        int from = Math.max(0, segment.getFromIndex());
        int to = Math.min(points.size() - 1, segment.getToIndex());
        return from <= to ? points.subList(from, to + 1) : null;
    }

    /** The box around the path segment at index of the leg (a walk instruction); null if it has no points. */
    public static GeoPoint[] getNavigationElementBounds(Leg leg, int index) {
        List<GeoPoint> points = getNavigationElementPoints(leg, index);
        return points != null ? getBoundingBox(points.toArray(new GeoPoint[0])) : null;
    }

    /** The point where the path segment at index of the leg starts; null if it has no points. */
    public static GeoPoint getNavigationElementPoint(Leg leg, int index) {
        List<GeoPoint> points = getNavigationElementPoints(leg, index);
        return points != null ? points.get(0) : null;
    }
}
