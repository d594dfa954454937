package app.data.push;

import de.talnolor.data.GeoPoint;

import java.util.List;
import java.util.Vector;

/**
 * The drawn route of a section, journey or walk: its polylines in order, each with its style, and
 * the alternative lines shown beside it. Built through GeometryBuilder.
 */
public class FareInfo {

    /** Whether the route was delivered with its description and with its polyline (null: not said). */
    public Boolean description;
    public Boolean polyline;

    public final Vector<RouteOverview> routeOverviews;
    public final List<ProductList> alternatives;

    public FareInfo(Vector<RouteOverview> routeOverviews, List<ProductList> alternatives) {
        this.routeOverviews = routeOverviews;
        this.alternatives = alternatives;
    }

    public Vector<RouteOverview> getRouteOverviews() {
        return routeOverviews;
    }

    /** A route with at least one polyline can be drawn. */
    public boolean isValid() {
        return !routeOverviews.isEmpty();
    }

    /** The route came without its polyline, so the drawn line has to be loaded again. */
    public boolean needsReload() {
        return Boolean.FALSE.equals(polyline);
    }

    /** Drawable and delivered with its polyline. */
    public boolean isComplete() {
        return isValid() && !needsReload();
    }

    /** The points of all polylines one after the other. */
    public Vector<GeoPoint> getPoints() {
        Vector<GeoPoint> points = new Vector<>();
        for (RouteOverview overview : routeOverviews) {
            points.addAll(overview.points);
        }
        return points;
    }

    public static class GeometryBuilder {
        public final Vector<RouteOverview> routeOverviews = new Vector<>();
        public List<ProductList> alternatives;

        public GeometryBuilder add(RouteOverview routeOverview) {
            routeOverviews.add(routeOverview);
            return this;
        }

        public FareInfo build() {
            return new FareInfo(routeOverviews, alternatives);
        }
    }
}
