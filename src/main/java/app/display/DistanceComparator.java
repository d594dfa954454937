/*
 * Orders Location objects by their distance to a point that is fixed when the comparator is built,
 * nearest first; later position changes do not affect it.
 */
package app.display;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.utils.GeoUtils;

import java.util.Comparator;

public class DistanceComparator implements Comparator {

    public GeoPoint geopoint;

    public DistanceComparator(GeoPositioning gps) {
        this.geopoint = gps.getPoint();
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        Location reference1 = (Location) lhs;
        Location reference2 = (Location) rhs;
        // The difference is negative when the first location is the closer one.
        return GeoUtils.getDistance(reference1.getPoint(), geopoint)
                - GeoUtils.getDistance(reference2.getPoint(), geopoint);
    }
}
