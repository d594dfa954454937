/*
 * Holds the state of one map line and mirrors it onto up to two drawn Polylines: the line itself
 * and an optional separate outline line. Fields are seeded from the source MapLine and from any
 * polylines passed in; while a polyline exists, getters read it and setters write both the field
 * and the polyline. The main line follows colorFg, width and zIndex, the outline colorBg,
 * outlineWidth and outlineZIndex. markInvalid and remove drop both polylines and null the
 * references so PolylineWrapper.build can draw them again.
 */
package app.map.marker;


import app.talnolor.util.AboDatabase;
import com.google.android.gms.maps.model.LatLng;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.MapLine;
import de.talnolor.maps.ShapeStyle;
import de.talnolor.maps.component.MapComponent;
import de.talnolor.maps.marker.MapShapeComponent;

import java.util.LinkedList;
import java.util.List;

import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public class PolylineComponent implements MapShapeComponent {

    public final MapComponent mapComponent;
    public Polyline polyline;
    public Polyline outline;
    public List<GeoPoint> points;
    public int colorFg;
    public int colorBg;
    public float width;
    public boolean hasOutline;
    public ShapeStyle style;
    public float zIndex = 0f;
    public float outlineWidth;
    public float outlineZIndex = 0f;
    public String id;
    /**
     * Defaults to false and becomes true only when copied from a visible drawn line or set.
     */
    public boolean visible = false;

    public PolylineComponent(MapLine line, Polyline polyline, Polyline outline, MapComponent mapComponent) {
        this.hasOutline = false;
        this.style = ShapeStyle.SOLID_STROKED;
        this.mapComponent = mapComponent;

        this.polyline = polyline;
        this.outline = outline;

        // Replaces the false set above: the outline flag is true exactly when an outline polyline
        // was passed in.
        this.hasOutline = outline != null;

        this.points = line.getLineAsList();
        this.colorFg = line.getColorFg();
        this.colorBg = line.getColorBg();

        // Width, z-index and visibility come from a drawn line only; without one they stay at 0, 0
        // and false.
        if (this.polyline != null) {
            width = polyline.getWidth();
            zIndex = polyline.getZIndex();
            visible = polyline.isVisible();
        }
        if (this.outline != null) {
            outlineWidth = outline.getWidth();
            outlineZIndex = outline.getZIndex();
        }

        // The id is the decimal text of the point list's hash code, so lines with equal point
        // lists share an id; points must be non-null here.
        this.id = "" + String.valueOf(points.hashCode());
    }

    /**
     * A null style gives null; any other style is converted by AboDatabase.toStrokePattern.
     */
    public static List<PatternItem> toPatterns(ShapeStyle style) {
        if (style == null) {
            return null;
        }
        return AboDatabase.toStrokePattern(style);
    }

    /**
     * Builds a new LinkedList on each call; a null point list gives an empty list rather than
     * null.
     */
    public final List<LatLng> toLatLngs() {
        LinkedList<LatLng> latLngs = new LinkedList<>();
        if (points == null) {
            return latLngs;
        }
        for (GeoPoint geoPoint : points) {
            latLngs.add(new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()));
        }
        return latLngs;
    }

    @Override
    public int getColor() {
        // The drawn line's color wins over colorFg whenever a line exists.
        if (polyline == null) {
            return colorFg;
        }
        return polyline.getColor();
    }

    @Override
    public boolean getHasOutline() {
        return hasOutline;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getOutlineColor() {
        if (outline == null) {
            return colorBg;
        }
        return outline.getColor();
    }

    @Override
    public float getOutlineWidth() {
        return outline == null ? outlineWidth : outline.getWidth();
    }

    @Override
    public float getOutlineZIndex() {
        return outline == null ? outlineZIndex : outline.getZIndex();
    }

    @Override
    public ShapeStyle getStyle() {
        // The stored field is used only until a line is drawn; after that the style is read back
        // from the line's pattern, so only the three results below are possible.
        if (polyline == null) {
            return style;
        }

        // Derive the style from the stroke pattern of the drawn line
        List<PatternItem> patterns;
        patterns = polyline.getPattern();
        // Only a two-entry pattern whose first entry is Dot and second is Gap counts as dotted. The
        // same with Dash first counts as dashed. A null pattern or any other shape falls back to
        // SOLID_STROKED.
        if (patterns == null) {
            return ShapeStyle.SOLID_STROKED;
        } else if (patterns.size() == 2 && patterns.get(0) instanceof Dot && patterns.get(1) instanceof Gap) {
            return ShapeStyle.DOTTED_STROKED;
        } else if (patterns.size() == 2 && patterns.get(0) instanceof Dash && patterns.get(1) instanceof Gap) {
            return ShapeStyle.DASHED_STROKED;
        } else {
            return ShapeStyle.SOLID_STROKED;
        }
    }

    @Override
    public float getWidth() {
        return polyline == null ? width : polyline.getWidth();
    }

    @Override
    public float getZIndex() {
        return polyline == null ? zIndex : polyline.getZIndex();
    }

    @Override
    public boolean isVisible() {
        if (polyline == null) {
            return visible;
        }
        return polyline.isVisible();
    }

    /**
     * Nulling both references lets PolylineWrapper.build draw the lines again.
     */
    @Override
    public void markInvalid() {
        if (polyline != null) {
            polyline.remove();
        }
        if (outline != null) {
            outline.remove();
        }

        polyline = null;
        outline = null;
    }

    @Override
    public void remove() {
        if (polyline != null) {
            polyline.remove();
        }
        if (outline != null) {
            outline.remove();
        }

        polyline = null;
        outline = null;
    }

    @Override
    public void setColor(int color) {
        // colorFg is the main line's color; the outline uses colorBg.
        this.colorFg = color;
        if (polyline != null) {
            polyline.setColor(color);
        }
    }

    @Override
    public void setHasOutline(boolean hasOutline) {
        // Only the flag changes; an outline already drawn stays, and a missing one is drawn only
        // by a later build.
        this.hasOutline = hasOutline;
    }

    @Override
    public void setOutlineColor(int outlineColor) {
        this.colorBg = outlineColor;
        if (outline != null) {
            outline.setColor(outlineColor);
        }
    }

    @Override
    public void setOutlineWidth(float outlineWidth) {
        this.outlineWidth = outlineWidth;
        if (outline != null) {
            outline.setWidth(outlineWidth);
        }
    }

    @Override
    public void setOutlineZIndex(float outlineZIndex) {
        this.outlineZIndex = outlineZIndex;
        if (outline != null) {
            outline.setZIndex(outlineZIndex);
        }
    }

    @Override
    public void setStyle(final ShapeStyle shapeStyle) {
        this.style = shapeStyle;
        if (polyline != null) {
            List<PatternItem> patterns = toPatterns(shapeStyle);
            // A null style passes a null pattern to the line.
            polyline.setPattern(patterns);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // This is the only setter applied to both lines.
        this.visible = visible;
        if (polyline != null) {
            polyline.setVisible(visible);
        }
        if (this.outline != null) {
            this.outline.setVisible(visible);
        }
    }

    @Override
    public void setWidth(final float width) {
        this.width = width;
        if (polyline != null) {
            polyline.setWidth(width);
        }
    }

    @Override
    public void setZIndex(final float zIndex) {
        this.zIndex = zIndex;
        if (polyline != null) {
            polyline.setZIndex(zIndex);
        }
    }
}
