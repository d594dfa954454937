/*
 * Draws the device's own position on the map view as a dot inside a translucent accuracy circle,
 * plus a pointer turned to the compass bearing once a bearing has arrived. The constructor wires
 * two listeners: the location request keeps the latest reported position, and the bearing listener
 * keeps the latest bearing. Each listener stores its value and asks the view to redraw.
 * enableMyLocation starts the request, and disableMyLocation cancels it and drops the bearing
 * listener. draw only reads the stored values.
 */
package app.core.map.engine.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;
import de.talnolor.positioning.BearingProvider;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.request.LocationServiceRequest;

/**
 * The own position on the map view: a dot with its accuracy circle at the positions the location
 * service reports while enabled, and a pointer in the compass direction while orientation updates
 * are on.
 */
public class MyLocationOverlay extends LocationOverlayBase {

    private static final int DOT_COLOR = 0xFF1E88E5;

    public final Context context;
    private final MapView view;
    private final LocationServiceRequest locationRequest;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint accuracyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Point screenPoint = new Point();
    private final Path pointer = new Path();
    private GeoPositioning position;
    private Float orientation;

    public MyLocationOverlay(Context context, MapView mapView) {
        this.context = context;
        this.view = mapView;
        dotPaint.setColor(DOT_COLOR);
        // Keeps the dot's red, green and blue but replaces its alpha 0xFF with 0x33 (0xFF & 0x33),
        // so the accuracy circle is about one fifth opaque.
        accuracyPaint.setColor(DOT_COLOR & 0x33FFFFFF);
        orientationProvider = BearingProvider.getInstance(context);
        // postInvalidate queues a redraw from any thread, so it does not matter which thread the
        // listener runs on.
        orientationListener = (bearing, relativeBearingToTarget) -> {
            orientation = bearing;
            view.postInvalidate();
        };
        locationRequest = new LocationServiceRequest(new ILocationServiceListener() {
            @Override
            public void onLocationFound(GeoPositioning found) {
                // A null report is ignored, so the dot stays at the last known position.
                if (found != null) {
                    position = found;
                    view.postInvalidate();
                }
            }

            @Override
            public void onError(ErrorType error) {
            }

            @Override
            public void onTimeout() {
            }
        }).setInterval(1000);
    }

    @Override
    public void enableMyLocation() {
        // The flag stops a second enable from sending the same request twice.
        if (!myLocationEnabled) {
            myLocationEnabled = true;
            LocationServiceFactory.getLocationService(context).requestLocation(locationRequest);
        }
    }

    @Override
    public void disableMyLocation() {
        if (myLocationEnabled) {
            myLocationEnabled = false;
            LocationServiceFactory.getLocationService(context).cancelRequest(locationRequest);
            // Dropping the bearing listener does not clear the stored bearing; only
            // resetOrientation does that.
            orientationProvider.deregisterListener(orientationListener);
            view.postInvalidate();
        }
    }

    @Override
    public void resetOrientation() {
        orientation = null;
        view.postInvalidate();
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // Reads the field once so a position arriving during drawing cannot change it halfway
        // through.
        GeoPositioning shown = position;
        if (shadow || !myLocationEnabled || shown == null) {
            return;
        }
        GeoPoint point = shown.getPoint();
        // A null result means the point has no screen position, and nothing is drawn.
        if (mapView.projection.geoToScreen(point, screenPoint) == null) {
            return;
        }
        // Sizes are in density-independent units: at density 2 the dot has a radius of 12 pixels
        // and the pointer's tip is 32 pixels above it.
        float density = context.getResources().getDisplayMetrics().density;
        canvas.drawCircle(screenPoint.x, screenPoint.y, mapView.projection.metersToPixels(shown.getAccuracy()), accuracyPaint);
        canvas.drawCircle(screenPoint.x, screenPoint.y, 6 * density, dotPaint);
        Float bearing = orientation;
        if (bearing != null) {
            // The same path is reused for each frame: a triangle 12 units wide, pointing north
            // from just above the dot.
            pointer.rewind();
            pointer.moveTo(screenPoint.x, screenPoint.y - 16 * density);
            pointer.lineTo(screenPoint.x - 6 * density, screenPoint.y - 6 * density);
            pointer.lineTo(screenPoint.x + 6 * density, screenPoint.y - 6 * density);
            pointer.close();
            // The rotation turns the pointer clockwise by the bearing around the dot, and restore
            // undoes it so later drawing is not rotated.
            canvas.save();
            canvas.rotate(bearing, screenPoint.x, screenPoint.y);
            canvas.drawPath(pointer, dotPaint);
            canvas.restore();
        }
    }
}
