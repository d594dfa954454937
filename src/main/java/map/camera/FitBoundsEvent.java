package map.camera;

import android.graphics.Point;
import android.graphics.Rect;

import map.projection.MapProjection;
import map.projection.MapViewHolder;
import map.projection.MercatorProjection;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;
import de.talnolor.maps.component.ZoomPositionBuilder;

/**
 * Chooses the largest zoom at which the given latitude and longitude spans, plus padding on each
 * side, fit the view.
 */
public class FitBoundsEvent extends ZoomPositionEvent {

    public final int scale;
    public final int latSpan;
    public final int padding;

    /**
     * @param center           center of the area to show
     * @param builder          receives the calculated zoom and bounds
     * @param studyRadius      latitude span of the area in microdegrees
     * @param lonSpanAtEquator longitude span of the area in microdegrees
     * @param screenMargin     margin in pixels kept on each side of the view
     */
    public FitBoundsEvent(GeoPoint center, ZoomPositionBuilder builder, int studyRadius, int lonSpanAtEquator, int screenMargin) {
        super(center, builder);
        latSpan = studyRadius;
        this.scale = lonSpanAtEquator;
        padding = screenMargin;
    }

    /**
     * Calculates the zoom that fits the area into the view and writes it, together with the
     * currently visible bounds, into the builder.
     */
    @Override
    public void applyToMap(MapView mapView) {
        ZoomPositionBuilder positionBuilder = this.builder;
        // longitude span in pixels at zoom level 0
        double spanPixels = (double) this.scale * ((MercatorProjection) mapView.projection).getTileSize() / 3.6E08;
        // log2(available width / span at zoom 0), floored, from 0 to the max zoom, plus one as the
        // loop first decrements. The 0.001 keeps exact powers of two from falling one level short.
        // Example: 1000 px over 125 px gives 3 + 1 = 4, and the loop starts at 3. A width of zero
        // or less gives 1.
        int zoom = (int) Math.min(Math.max(Math.log((mapView.getWidth() - padding * 2) / spanPixels) / Math.log(2.0) + 0.001, 0.0), mapView.getMaxZoomLevel()) + 1;
        // The halves truncate toward zero in microdegrees. Latitudes past ±85.05° are clamped by
        // latToY.
        GeoPoint top = new GeoPoint(latSpan / 2 + center.getLatitudeE6(), center.getLongitudeE6());
        GeoPoint bottom = new GeoPoint(center.getLatitudeE6() - latSpan / 2, center.getLongitudeE6());
        Point topPixel = new Point();
        Point bottomPixel = new Point();
        int availableHeight = mapView.getHeight() - padding * 2;
        // lower the zoom until the latitude span fits into the available height
        do {
            // Always runs at least once. It stops at zoom 0 even if the span still does not fit.
            zoom--;
            ((MercatorProjection) mapView.projection).geoToScreenAtZoom(top, topPixel, zoom);
            ((MercatorProjection) mapView.projection).geoToScreenAtZoom(bottom, bottomPixel, zoom);
        } while (zoom > 0 && bottomPixel.y - topPixel.y > availableHeight);
        positionBuilder.setZoom((float) zoom);

        // Same builder object as positionBuilder. The zoom is already set before the bounds are
        // written.
        ZoomPositionBuilder boundsBuilder = this.builder;
        int width = mapView.getWidth();
        // Stays null while the view has no size or no centre, and the builder then receives null.
        GeoPoint[] bounds = null;
        if (width > 0 && mapView.getHeight() > 0) {
            GeoPoint mapCenter = mapView.getMapCenter();
            if (mapCenter != null) {
                // visible latitude span in microdegrees
                MapViewHolder latHolder = mapView.viewHolder;
                MapView latView = latHolder.mapView;
                MapProjection latProjection = latView.projection;
                Rect latRect = latView.getScreenRect(null);
                int latRight = latRect.right - latRect.left;
                int latZoomLevel = latHolder.mapView.getCurrentZoom();
                MercatorProjection latMercator = (MercatorProjection) latProjection;
                // When the view is wider than the world, the right edge is limited to the world's
                // right edge, converted to view pixels.
                if (latRight > latMercator.getTileSizeAtZoom(latZoomLevel)) {
                    latRight = latMercator.getTileSizeAtZoom(latHolder.mapView.getCurrentZoom()) / 2 - latRect.left;
                }
                int latLeft;
                double latFactor;
                if (latRect.bottom - latRect.top > latMercator.getTileSizeAtZoom(latHolder.mapView.getCurrentZoom())) {
                    latLeft = -latRect.left - latMercator.getTileSizeAtZoom(latHolder.mapView.getCurrentZoom()) / 2;
                    // Both operands are int, so the ratio is truncated before widening, e.g. 2500
                    // / 1024 gives 2.0.
                    latFactor = (latRect.bottom - latRect.top) / latMercator.getTileSizeAtZoom(latHolder.mapView.getCurrentZoom());
                } else {
                    latLeft = 0;
                    latFactor = 1.0;
                }
                GeoPoint latTopRight = latMercator.pixelToGeo(latRight, 0.0F, latHolder.mapView.getCurrentZoom());
                GeoPoint latBottomLeft = latMercator.pixelToGeo(latLeft, latRect.bottom - latRect.top, latHolder.mapView.getCurrentZoom());
                // pixelToGeo returns null on an unsized view, and the span then becomes 0.
                int latSpanE6 = latTopRight != null && latBottomLeft != null
                        ? (int) ((latTopRight.getLatitudeE6() - latBottomLeft.getLatitudeE6()) * latFactor) : 0;

                // visible longitude span in microdegrees
                MapViewHolder lonHolder = mapView.viewHolder;
                MapView lonView = lonHolder.mapView;
                MapProjection lonProjection = lonView.projection;
                Rect lonRect = lonView.getScreenRect(null);
                int lonRight = lonRect.right - lonRect.left;
                int lonZoomLevel = lonHolder.mapView.getCurrentZoom();
                MercatorProjection lonMercator = (MercatorProjection) lonProjection;
                double lonFactor;
                if (lonRight > lonMercator.getTileSizeAtZoom(lonZoomLevel)) {
                    int halfSize = lonMercator.getTileSizeAtZoom(lonHolder.mapView.getCurrentZoom()) / 2;
                    int rectLeft = lonRect.left;
                    lonRight = halfSize - rectLeft;
                    // Integer division as well, so the factor is a whole number.
                    lonFactor = (lonRect.right - rectLeft) / lonMercator.getTileSizeAtZoom(lonHolder.mapView.getCurrentZoom());
                } else {
                    lonFactor = 1.0;
                }
                int lonLeft = lonRect.bottom - lonRect.top > lonMercator.getTileSizeAtZoom(lonHolder.mapView.getCurrentZoom())
                        ? -lonRect.left - lonMercator.getTileSizeAtZoom(lonHolder.mapView.getCurrentZoom()) / 2 : 0;
                GeoPoint lonTopRight = lonMercator.pixelToGeo(lonRight, 0.0F, lonHolder.mapView.getCurrentZoom());
                GeoPoint lonBottomLeft = lonMercator.pixelToGeo(lonLeft, lonRect.bottom - lonRect.top, lonHolder.mapView.getCurrentZoom());
                int lonSpanE6 = lonTopRight != null && lonBottomLeft != null
                        ? (int) ((lonTopRight.getLongitudeE6() - lonBottomLeft.getLongitudeE6()) * lonFactor) : 0;

                // bounds[0] is the south-east corner and bounds[1] the north-west corner.
                bounds = new GeoPoint[2];
                int centerLatitude = mapCenter.getLatitudeE6();
                int halfLat = latSpanE6 / 2;
                int centerLongitude = mapCenter.getLongitudeE6();
                int halfLon = lonSpanE6 / 2;
                bounds[0] = new GeoPoint(centerLatitude - halfLat, centerLongitude + halfLon);
                int northLatitude = mapCenter.getLatitudeE6() + halfLat;
                int westLongitude = mapCenter.getLongitudeE6() - halfLon;
                bounds[1] = new GeoPoint(northLatitude, westLongitude);
            }
        }
        boundsBuilder.setBounds(bounds);
    }
}
