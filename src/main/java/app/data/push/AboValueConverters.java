package app.data.push;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.data.GeoPoint;

/**
 * The points of a line drawn on the map (a MapLine's line), in order; one position gives a line of
 * one point.
 */
public final class AboValueConverters {
    public final List<GeoPoint> points;

    public AboValueConverters(List<GeoPoint> points) {
        this.points = points;
    }

    public AboValueConverters(GeoPoint point) {
        this.points = new ArrayList<>();
        this.points.add(point);
    }
}
