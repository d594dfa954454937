package de.talnolor.maps;

import app.data.push.AboValueConverters;

import de.talnolor.data.GeoPoint;

import java.util.List;

/**
 * A implementation of {@link MapShape} representing a line.
 *
 */
public class MapLine implements MapShape {
    /**
     * Public and mutable, so direct writes bypass the setters below.
     */
    public AboValueConverters line;
    public int colorBg;
    public int colorFg;
    public boolean highlight;
    /**
     * Stays 0 until setWidth is called; MapData.refresh sets it to the data's line width.
     */
    public float width;
    /**
     * Defaults are a solid stroked style at z-index 0.
     */
    public ShapeStyle style = ShapeStyle.SOLID_STROKED;
    public int zIndex = 0;

    /**
     * 
     * @param line List of GeoPoints to be connected
     * @param colorBg
     *            background color of a line
     * @param colorFg
     *            foreground color of a line
     */
    public MapLine(List<GeoPoint> line, int colorBg, int colorFg) {
        // A point list is wrapped in AboValueConverters so every constructor ends in the same
        // three assignments.
        this(new AboValueConverters(line), colorBg, colorFg);
    }

    /**
     * A single position gives a line of one point.
     */
    public MapLine(GeoPoint pos, int colorBg, int colorFg) {
        this(new AboValueConverters(pos), colorBg, colorFg);
    }

    /**
     * 
     * @param line the line to be drawn upon map
     * @param colorBg
     *            background color of a line
     * @param colorFg
     *            foreground color of a line
     */
    public MapLine(AboValueConverters line, int colorBg, int colorFg) {
        this.line = line;
        this.colorBg = colorBg;
        this.colorFg = colorFg;
    }

    @Override
    public int getColorBg() {
        return colorBg;
    }

    @Override
    public int getColorFg() {
        return colorFg;
    }

    @Override
    public boolean getHighlight() {
        return highlight;
    }

    /**
     * 
     * @return the line drawn upon the map
     */
    public AboValueConverters getLine() {
        return line;
    }

    /**
     * @return The points which forms this shape as List.
     */
    public List<GeoPoint> getLineAsList() {
        // Returns the wrapped object's points field, so line must not be null.
        return line.points;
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
