/*
 * Common getters for nullable map drawing style values, implemented by GeoStyle and
 * GeoJsonFeature.
 */
package app.data.push;

public interface GeoStyleSource {
    Integer getStrokeColor();

    Integer getFillColor();

    Double getStrokeOpacity();

    Integer getStrokeWidth();

    Double getFillOpacity();

    Integer getZIndex();
}
