/*
 * Holds a circle's drawing properties, copied once from a MapCircle, and exposes them through the
 * MapShapeComponent getters and setters. The constructor creates the CircleOverlay and passes this
 * object to it. Setters only change fields and redraw nothing themselves. remove and markInvalid
 * both call remove on that overlay. Some interface accessors are backed by differently named
 * fields: the color by colorBg, the outline color by colorFg and the outline flag by highlight.
 */
package app.map.shape;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.MapCircle;
import de.talnolor.maps.ShapeStyle;
import de.talnolor.maps.marker.MapShapeComponent;

import app.map.overlay.CircleOverlay;
import app.map.overlay.MapOverlay;

public final class CircleShape implements MapShapeComponent {

    public GeoPoint center;
    public float radius;
    public int colorBg;
    public int colorFg;
    public float width;
    public float zIndex;
    /**
     * Not set by the constructor, so it starts at 0 until setOutlineWidth is called.
     */
    public float outlineWidth;
    /**
     * Also not set by the constructor; it starts at 0.
     */
    public float outlineZIndex;
    public boolean highlight;
    public boolean visible;
    public final MapOverlay shape;
    public ShapeStyle style;


    public CircleShape(MapCircle circle) {
        center = circle.getCenter();
        radius = circle.getRadius();
        colorBg = circle.getColorBg();
        colorFg = circle.getColorFg();
        width = circle.getWidth();
        // The circle's own z-index is raised by 1005, so a circle with z-index 2 is stored and
        // reported by getZIndex as 1007; setZIndex stores its argument without adding the offset.
        zIndex = circle.getZIndex() + 1005;
        highlight = circle.getHighlight();
        // Every new shape starts visible, whatever state the circle had.
        visible = true;
        this.style = circle.getStyle();

        // The overlay is created last, so it receives this object only after every field above has
        // its value.
        shape = new CircleOverlay(this);
    }

    @Override
    public String getId() {
        // This shape has no id; callers get null.
        return null;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void remove() {
        shape.remove();
    }

    @Override
    public int getColor() {
        return colorBg;
    }

    @Override
    public void setColor(int color) {
        this.colorBg = color;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public float getZIndex() {
        return zIndex;
    }

    @Override
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    @Override
    public boolean getHasOutline() {
        // The outline flag is the highlight field read from the circle, so setHasOutline also
        // changes highlight.
        return highlight;
    }

    @Override
    public void setHasOutline(boolean hasOutline) {
        this.highlight = hasOutline;
    }

    @Override
    public int getOutlineColor() {
        return colorFg;
    }

    @Override
    public void setOutlineColor(int color) {
        this.colorFg = color;
    }

    @Override
    public float getOutlineWidth() {
        return outlineWidth;
    }

    @Override
    public void setOutlineWidth(float outlineWidth) {
        this.outlineWidth = outlineWidth;
    }

    @Override
    public float getOutlineZIndex() {
        return outlineZIndex;
    }

    @Override
    public void setOutlineZIndex(float outlineZIndex) {
        this.outlineZIndex = outlineZIndex;
    }

    @Override
    public void setStyle(ShapeStyle style) {
        this.style = style;

    }

    @Override
    public ShapeStyle getStyle() {
        return this.style;
    }

    @Override
    public void markInvalid() {
        // Invalidating detaches the overlay exactly as remove does.
        shape.remove();
    }
}
