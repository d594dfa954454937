/*
 * Converts between geographic points and pixels with spherical Web Mercator, where the world is a
 * square one tile wide at zoom 0 that doubles with each zoom level. latToY and lonToX give
 * absolute pixel positions from the world's top-left corner. geoToScreen subtracts the view's
 * top-left corner, computed from the map center, while geoToScreenAtZoom returns positions
 * relative to the world center. pixelToGeo converts in the other direction, using the map view's
 * screen rect.
 */
package map.projection;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;

public class MercatorProjection implements MapProjection {

    public final MapView mapView;

    public MercatorProjection(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public GeoPoint screenToGeo(final float xPixel, final float yPixel) {
        return pixelToGeo(xPixel, yPixel, getZoomLevel());
    }

    @Override
    public GeoPoint pixelToGeo(final float xPixel, final float yPixel, final int zoomLevel) {
        // Returns null until the view has been laid out with a non-zero size.
        if (mapView.getWidth() > 0 && mapView.getHeight() > 0) {
            mapView.getScreenRect(tempRect);
            // Example: a 512-pixel tile at zoom 2 gives a 2048-pixel world. Adding half of it to
            // the rect corner shifts world-center coordinates to top-left ones.
            double mapSize = getTileSize() << zoomLevel;
            final int diff = (int) mapSize / 2;

            double mx = tempRect.left + diff;
            double my = tempRect.top + diff;

            // A position at the world's horizontal middle, where mx + xPixel equals mapSize / 2,
            // gives longitude 0. The latitude line inverts latToY.
            double longitude = ((mx + xPixel) / mapSize - 0.5) * 360.0;
            double latitude = 90.0 - Math.atan(Math.exp(-(0.5 - ((my + yPixel) / mapSize)) * 2 * Math.PI)) * 360.0 / Math.PI;

            return new GeoPoint(latitude, longitude);
        }

        // no size available yet
        return null;
    }

    @Override
    public int getTileSize() {
        final DisplayMetrics metrics = mapView.getContext().getResources().getDisplayMetrics();
        int gridSize;

        // Scales 256 by the display density and rounds: density 2.0 gives 512 and density 1.5
        // gives 384.
        gridSize = (int) (256 * (double) metrics.density + 0.5f);

        return gridSize;
    }

    @Override
    public int getTileSizeAtZoom(int zoom) {
        // Each zoom level doubles the size: a 512 tile at zoom 3 gives 4096.
        return getTileSize() << zoom;
    }

    @Override
    public int getZoomLevel() {
        return mapView.getZoomLevel(false);
    }

    public final double clamp(final double x, final double min, final double max) {
        return Math.min(Math.max(x, min), max);
    }

    public final double latToY(final double latitudeClipped, final int zoomLevel) {
        // Clamping to the Web Mercator latitude limit maps the poles onto the top and bottom edges
        // instead of infinity.
        double clippedLatitude = clamp(latitudeClipped, -85.05112878, 85.05112878);

        double sinLatitude = Math.sin(clippedLatitude * (Math.PI / 180));

        // Latitude 0 gives half the world size, the vertical middle.
        return (0.5 - Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI)) * getTileSizeAtZoom(zoomLevel);
    }

    public final double lonToX(final double longitudeClipped, final int zoomLevel) {
        double clippedLongitude = clamp(longitudeClipped, -180.0, 180.0);
        return ((clippedLongitude + 180) / 360) * getTileSizeAtZoom(zoomLevel);
    }

    @Override
    public float metersToPixels(float meters) {
        // Uses the latitude at the map center, so the result matches only near the center.
        final double latitude = mapView.getMapCenter().getLatitudeE6() / 1E6;

        final int zoomLevel = getZoomLevel();

        final double clippedLatitude = clamp(latitude, -85.05112878, 85.05112878);

        final int mapSize = getTileSizeAtZoom(zoomLevel);
        // Meters per pixel shrink with cos(latitude), so the same distance covers more pixels away
        // from the equator.
        final double groundResolution = (Math.cos(clippedLatitude * Math.PI / 180) * 4.007501668557849E07) / mapSize;

        return meters / (float) groundResolution;
    }

    @Override
    public Point geoToScreen(final GeoPoint geoPoint, Point out) {
        if (mapView.getWidth() <= 0 || mapView.getHeight() <= 0) {
            //no size available yet, fail
            return null;
        }

        if (out == null) {
            out = new Point();
        }

        GeoPoint mapCenter = mapView.getMapCenter();

        // pixel position of the top left corner of the view at the current zoom level
        final double pixelX = lonToX(mapCenter.getLongitudeE6() / 1E6, getZoomLevel()) - (mapView.getWidth() >> 1);
        final double pixelY = latToY(mapCenter.getLatitudeE6() / 1E6, getZoomLevel()) - (mapView.getHeight() >> 1);

        // The int cast truncates toward zero.
        out.x = (int) (lonToX(geoPoint.getLongitudeE6() / 1E6, getZoomLevel()) - pixelX);
        out.y = (int) (latToY(geoPoint.getLatitudeE6() / 1E6, getZoomLevel()) - pixelY);

        return out;
    }

    @Override
    public Point geoToScreenAtZoom(final GeoPoint geoPoint, Point out, int zoomLevel) {
        if (out == null) {
            out = new Point();
        }

        // calculate absolute (unbounded std. web mercator) pixel position of the point
        double pixelX = lonToX(geoPoint.getLongitudeE6() / 1E6, zoomLevel);
        double pixelY = latToY(geoPoint.getLatitudeE6() / 1E6, zoomLevel);

        // shift the point so that the world center is the origin
        out.x = (int) pixelX;
        out.y = (int) pixelY;

        // Example: with tile 256 at zoom 0, longitude 0 lands at x 128, and this offset moves it
        // to 0.
        final int diff = -(getTileSizeAtZoom(zoomLevel)) / 2;

        out.offset(diff, diff);

        return out;
    }

    /**
     * Shared scratch rect that each pixelToGeo call overwrites.
     */
    public Rect tempRect = new Rect();

}
