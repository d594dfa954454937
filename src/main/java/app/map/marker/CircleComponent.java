/*
 * Holds the drawing state of one map circle, copied from a MapCircle at construction, together
 * with the Circle drawn for it once one is stored in shape. The getters and setters only read and
 * write fields; none of them touches a drawn circle, so a change shows on the map only when the
 * circle is built again. Both markInvalid and remove take a drawn circle off the map but leave the
 * reference in shape.
 */
package app.map.marker;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.MapCircle;
import de.talnolor.maps.ShapeStyle;
import de.talnolor.maps.marker.MapShapeComponent;

import com.google.android.gms.maps.model.Circle;

public final class CircleComponent implements MapShapeComponent {
    public GeoPoint center;
    public int colorBg;
    public int colorFg;
    public float radius;
    public float width;
    public float zIndex;
    public boolean hasOutline;
    public boolean visible;
    public ShapeStyle style;
    public float outlineWidth;
    public float outlineZIndex;

    /**
     * Circle on the map for this component; null until stored from outside, for example by
     * CircleWrapper.build.
     */
    public Circle shape;

    public CircleComponent(MapCircle circle) {
        super();
        this.center = circle.getCenter();
        // The source radius is narrowed to float here.
        this.radius = (float) circle.getRadius();
        this.colorBg = circle.getColorBg();
        this.colorFg = circle.getColorFg();
        this.width = circle.getWidth();
        // The z-index is raised by 1005 over the source value, so a circle at source index 2 is
        // stored as 1007.
        this.zIndex = circle.getZIndex() + 1005.0f;
        // The source's highlight flag becomes the outline flag; outlineWidth and outlineZIndex
        // keep their default of 0 until set.
        this.hasOutline = circle.getHighlight();
        this.visible = true;
        this.style = circle.getStyle();
    }

    @Override
    public int getColor() {
        return colorBg;
    }

    @Override
    public boolean getHasOutline() {
        return hasOutline;
    }

    @Override
    public String getId() {
        // Circles carry no identifier here, so callers always get null.
        return null;
    }

    @Override
    public int getOutlineColor() {
        return colorFg;
    }

    @Override
    public float getOutlineWidth() {
        return outlineWidth;
    }

    @Override
    public float getOutlineZIndex() {
        return outlineZIndex;
    }

    @Override
    public ShapeStyle getStyle() {
        return style;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getZIndex() {
        return zIndex;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void markInvalid() {
        // A component that was never drawn has no circle, so nothing is removed.
        if (shape != null) {
            shape.remove();
        }
    }

    @Override
    public void remove() {
        if (shape != null) {
            shape.remove();
        }
    }

    @Override
    public void setColor(int color) {
        colorBg = color;
    }

    @Override
    public void setHasOutline(boolean hasOutline) {
        this.hasOutline = hasOutline;
    }

    @Override
    public void setOutlineColor(int color) {
        colorFg = color;
    }

    @Override
    public void setOutlineWidth(float width) {
        outlineWidth = width;
    }

    @Override
    public void setOutlineZIndex(float index) {
        outlineZIndex = index;
    }

    @Override
    public void setStyle(ShapeStyle shapeStyle) {
        style = shapeStyle;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }
}
