/*
 * Data for drawing a route: a fixed list of geographic points, a line style and an optional map
 * from integer keys to Locations.
 */
package app.data.push;

import b.a.u.delegate.DefaultLineStyle;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.util.List;
import java.util.Map;

public class RouteOverview {
    final public List<GeoPoint> points;
    public Map<Integer, Location> locations;
    public Style style;

    public RouteOverview(List<GeoPoint> points, Section section) {
        this.points = points;
        // The style comes from the section's overview style, wrapped in DefaultLineStyle.
        style = new DefaultLineStyle(section.getOverviewStyle());
    }

    public RouteOverview(List<GeoPoint> points, Style style) {
        this.points = points;
        this.style = style;
    }

    public Location getLocation(int i) {
        // Returns null for a negative index, an unset map, or an index not below the map's size;
        // with 3 entries, for example, index 3 gives null. Otherwise it returns the map lookup,
        // which may itself be null.
        if (locations == null || locations.size() <= i || i < 0) {
            return null;
        }
        return locations.get(i);
    }
}
