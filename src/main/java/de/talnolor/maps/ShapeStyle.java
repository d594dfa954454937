package de.talnolor.maps;

/**
 * How a shape's stroke is drawn; the map components map the ordinal to their stroke patterns.
 */
public enum ShapeStyle {
    SOLID_STROKED,
    DOTTED_STROKED,
    DASHED_STROKED
}
