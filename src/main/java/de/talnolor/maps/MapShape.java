package de.talnolor.maps;

/**
 * A line or circle a map component draws: its colours (background/outline and foreground), stroke
 * width and style, stacking order and whether it is highlighted.
 */
public interface MapShape {
    int getColorBg();

    int getColorFg();

    boolean getHighlight();

    ShapeStyle getStyle();

    float getWidth();

    int getZIndex();

    void setHighlight(boolean highlight);

    void setStyle(ShapeStyle style);

    void setWidth(float width);

    void setZIndex(int zIndex);
}
