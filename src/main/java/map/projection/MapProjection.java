package map.projection;

import android.graphics.Point;

import app.tilemap.core.projection.TileProjection;
import de.talnolor.data.GeoPoint;

/**
 * Turns geo coordinates into pixels of a map view and back, at the view's zoom level or a given
 * one.
 */
public interface MapProjection extends TileProjection {

    GeoPoint screenToGeo(float xPixel, float yPixel);

    GeoPoint pixelToGeo(float xPixel, float yPixel, int zoomLevel);

    int getTileSizeAtZoom(int zoom);

    int getZoomLevel();

    float metersToPixels(float meters);

    Point geoToScreen(GeoPoint geoPoint, Point out);

    Point geoToScreenAtZoom(GeoPoint geoPoint, Point out, int zoomLevel);
}
