/*
 * Holds the style and points of a map line taken from a MapLine, with default width 7, outline
 * width 9 and outline enabled. Style changes are mirrored to a PolylineView once one is set in
 * shapeView. The setters for color, width, outline color and outline width also call update() on
 * the view. Style, visibility and z-index are pushed to the view without update(), setHasOutline
 * only stores the field, and setOutlineZIndex does nothing. markInvalid and remove both just clear
 * the view reference.
 */
package app.map.shape;

import app.map.overlay.MapOverlay;
import app.map.overlay.PolylineView;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.MapLine;
import de.talnolor.maps.ShapeStyle;
import de.talnolor.maps.component.MapComponent;
import de.talnolor.maps.marker.MapShapeComponent;

import java.util.List;
import java.util.Objects;

public class ShapeOverlay implements MapObjectHandle, MapShapeComponent {

    public final MapComponent mapComponent;
    public PolylineView shapeView;
    public int color;
    public float width;
    public boolean hasOutline;
    public String id;
    public int outlineColor;
    public float outlineWidth;
    public float zIndex;
    public ShapeStyle style;
    public boolean visible;
    /**
     * Taken as returned by getLineAsList(); the id is derived from this list.
     */
    public List<GeoPoint> points;

    public ShapeOverlay(MapLine mapLine, MapComponent component) {
        this.width = 7f;
        this.outlineWidth = 9f;
        this.zIndex = 0;
        this.visible = true;
        this.hasOutline = true;
        mapComponent = component;
        shapeView = null;
        points = mapLine.getLineAsList();
        color = mapLine.getColorFg();
        outlineColor = mapLine.getColorBg();
        // The id is the list's hashCode as text, so two lines with equal point lists get the same
        // id.
        id = points.hashCode() + "";
    }

    @Override
    public MapOverlay getShape() {
        return shapeView;
    }

    @Override
    public int getColor() {
        return color;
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
        return outlineColor;
    }

    @Override
    public float getOutlineWidth() {
        return outlineWidth;
    }

    @Override
    public float getOutlineZIndex() {
        // Fixed at -1, and since setOutlineZIndex ignores its argument, this never changes.
        return -1;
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
        if(shapeView != null) {
            Objects.requireNonNull(shapeView);
        }
        shapeView = null;
    }

    @Override
    public void remove() {
        if(shapeView != null) {
            Objects.requireNonNull(shapeView);
        }
        // Clears only the reference, the same as markInvalid, and notifies nothing else.
        shapeView = null;
    }

    @Override
    public void setColor(final int color) {
        this.color = color;
        if(shapeView != null) {
            shapeView.color = color;
            // update() runs after the field write, so it sees the new color.
            shapeView.update();
        }
    }

    @Override
    public void setHasOutline(final boolean hasOutline) {
        this.hasOutline = hasOutline;
    }

    @Override
    public void setOutlineColor(final int color) {
        this.outlineColor = color;
        if(shapeView != null) {
            shapeView.outlineColor = color;
            shapeView.update();
        }
    }

    @Override
    public void setOutlineWidth(final float width) {
        this.outlineWidth = width;
        if(shapeView != null) {
            shapeView.outlineWidth = width;
            shapeView.update();
        }
    }

    @Override
    public void setOutlineZIndex(final float zIndex) {
        // do nothing
    }

    @Override
    public void setStyle(final ShapeStyle style) {
        this.style = style;
        if(shapeView != null) {
            shapeView.setStyle(style);
        }
    }

    @Override
    public void setVisible(final boolean visible) {
        this.visible = visible;
        if(shapeView != null) {
            // Pushed to the view without calling update(), unlike the color and width setters.
            shapeView.visible = visible;
        }
    }

    @Override
    public void setWidth(final float width) {
        this.width = width;
        if(shapeView != null) {
            shapeView.width = width;
            shapeView.update();
        }
    }

    @Override
    public void setZIndex(final float zIndex) {
        this.zIndex = zIndex;
        if(shapeView != null) {
            shapeView.zIndex = zIndex;
        }
    }
}
