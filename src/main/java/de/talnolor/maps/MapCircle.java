/*
 * Holds a circle a map component draws as a MapShape: centre, radius and stroke colour are fixed
 * when it is built, while width, style, stacking order and highlight can be changed afterwards
 * through the MapShape setters.
 */
package de.talnolor.maps;

import de.talnolor.data.GeoPoint;

/**
 * A circle of a radius in metres around a point, drawn as a stroke of one colour with no fill.
 */
public class MapCircle implements MapShape {
    private final GeoPoint center;
    private final float radius;
    /**
     * The stroke colour, handed out as the foreground colour; the background getter ignores it.
     */
    private final int color;
    /**
     * These four are not final, so an existing circle can be restyled or restacked without being
     * rebuilt.
     */
    private float width;
    private ShapeStyle style;
    private int zIndex;
    private boolean highlight;

    public MapCircle(GeoPoint center, float radius, int color, float width, ShapeStyle style, int zIndex, boolean highlight) {
        this.center = center;
        this.radius = radius;
        this.color = color;
        this.width = width;
        this.style = style;
        this.zIndex = zIndex;
        this.highlight = highlight;
    }

    public GeoPoint getCenter() {
        return center;
    }

    public float getRadius() {
        return radius;
    }

    /** Transparent: the circle has no fill. */
    @Override
    public int getColorBg() {
        return 0;
    }

    @Override
    public int getColorFg() {
        return color;
    }

    @Override
    public boolean getHighlight() {
        return highlight;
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
    public int getZIndex() {
        return zIndex;
    }

    @Override
    public void setHighlight(boolean highlight) {
        // Only stores the flag; nothing in this class redraws the circle.
        this.highlight = highlight;
    }

    @Override
    public void setStyle(ShapeStyle style) {
        this.style = style;
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }
}
