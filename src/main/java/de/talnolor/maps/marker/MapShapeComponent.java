package de.talnolor.maps.marker;

import de.talnolor.maps.ShapeStyle;

/**
 * A shape as a map component holds it on its map: colour, width, style and stacking order of the
 * stroke and of an optional outline beneath it, visibility, and removal.
 */
public interface MapShapeComponent {
    String getId();

    boolean isVisible();

    void setVisible(boolean visible);

    /** Takes the shape off the map. */
    void remove();

    /** Marks the shape as outdated, so it is drawn anew. */
    void markInvalid();

    int getColor();

    void setColor(int color);

    float getWidth();

    void setWidth(float width);

    float getZIndex();

    void setZIndex(float zIndex);

    ShapeStyle getStyle();

    void setStyle(ShapeStyle style);

    boolean getHasOutline();

    void setHasOutline(boolean hasOutline);

    int getOutlineColor();

    void setOutlineColor(int color);

    float getOutlineWidth();

    void setOutlineWidth(float width);

    float getOutlineZIndex();

    void setOutlineZIndex(float zIndex);
}
