/*
 * Computes a Google Maps camera update from a ZoomPositionBuilder and passes it to a
 * CameraCallback. animate may build the update at once from the builder's bounds. Otherwise it
 * asks the location service for the last known location and, in that callback, centers on the
 * location or on a single bound point, fits the given rectangle, or falls back to the bounds. The
 * pending location request is held in taskRef so that the next animate call can cancel it before
 * issuing a new one.
 */
package app.map.camera;

import android.content.Context;

import app.googlemap.callbacks.CancelableCameraCallback;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;
import de.talnolor.data.request.CancelableTask;
import de.talnolor.maps.MapAnimationCallback;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.utils.GeoUtils;

import java.lang.ref.WeakReference;


import com.google.android.gms.maps.model.RuntimeRemoteException;

public class CameraAnimator implements CameraAnimation {
    public ZoomPositionBuilder positionBuilder;
    /**
     * Weak reference, so it does not keep the task alive; if the task has already been collected,
     * nothing gets cancelled.
     */
    public WeakReference<CancelableTask> taskRef = new WeakReference<>(null);

    public CameraAnimator(ZoomPositionBuilder positionBuilder) {
        this.positionBuilder = positionBuilder;
    }

    @Override
    public boolean isAnimated() {
        return positionBuilder.isAnimated();
    }

    @Override
    public void animate(Context context, GeoRect rect, int width, int height, CameraCallback cameraCallback) {
        // Cancel any still-reachable earlier request before starting a new one.
        CancelableTask task = taskRef.get();
        if (task != null) {
            task.cancel();
            taskRef.clear();
        }

        // No location is needed when the builder does not zoom to the current position and there
        // is not exactly one bound point. The update then comes straight from buildCameraUpdate,
        // which returns null when the bounds are null or hold fewer than two points.
        if (!positionBuilder.zoomCurrentPosition() && (positionBuilder.getBounds() == null || positionBuilder.getBounds().length != 1)) {
            // This path casts the callback to CancelableCameraCallback, so callers reaching it
            // must pass that type.
            com.google.android.gms.maps.CameraUpdate cameraUpdate = buildCameraUpdate(width, height);
            ((CancelableCameraCallback) cameraCallback).onCameraUpdate(cameraUpdate);
            return;
        }

        LocationService.LastLocationCallback lastLocationCallback = new LocationService.LastLocationCallback() {
            @Override
            public void set(GeoPositioning lastLocation) {
                LatLng loc;
                // Without current-position zoom, or without a known location, a single bound point
                // becomes the center; otherwise the bounds decide through buildCameraUpdate.
                if (!positionBuilder.zoomCurrentPosition() || lastLocation == null) {
                    if (positionBuilder.getBounds() != null && positionBuilder.getBounds().length == 1) {
                        GeoPoint boundLoc = positionBuilder.getBounds()[0];
                        loc = new LatLng(boundLoc.getLatitude(), boundLoc.getLongitude());
                        com.google.android.gms.common.internal.Preconditions.checkNotNull(loc, "location must not be null.");
                    } else {
                        com.google.android.gms.maps.CameraUpdate cameraUpdate = buildCameraUpdate(width, height);
                        cameraCallback.onCameraUpdate(cameraUpdate);
                        return;
                    }
                } else {
                    // A location outside the visible rectangle is not centered; the camera fits
                    // the rectangle itself with zero padding instead.
                    if (!GeoUtils.isPointInRect(lastLocation.getPoint(), rect)) {
                        com.google.android.gms.maps.CameraUpdate cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(new LatLngBounds(
                                new LatLng(rect.getLowerLatitude(), rect.getLeftLongitude()),
                                new LatLng(rect.getUpperLatitude(), rect.getRightLongitude())), 0);
                        cameraCallback.onCameraUpdate(cameraUpdate);
                        return;
                    }
                    GeoPoint current = lastLocation.getPoint();
                    loc = new LatLng(current.getLatitude(), current.getLongitude());
                    com.google.android.gms.common.internal.Preconditions.checkNotNull(loc, "location must not be null.");
                }

                // Missing bearing, tilt or zoom default to 0, and zoom 0 is the most zoomed-out
                // level.
                float bearing = positionBuilder.getBearing() != null ? positionBuilder.getBearing() : 0f;
                float tilt = positionBuilder.getTilt() != null ? positionBuilder.getTilt() : 0f;
                float zoom = positionBuilder.getZoom() != null ? positionBuilder.getZoom() : 0f;
                com.google.android.gms.maps.CameraUpdate cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(new CameraPosition(loc, zoom, tilt, bearing));
                cameraCallback.onCameraUpdate(cameraUpdate);
            }
        };

        // The camera update arrives later, through lastLocationCallback, once the location service
        // answers.
        taskRef = new WeakReference<>(LocationServiceFactory.getLocationService(context).getLastLocation(lastLocationCallback));

    }

    @Override
    public MapAnimationCallback getCallback() {
        return positionBuilder.getCallback();
    }

    /**
     * Returns an update covering all builder bounds when there are at least two points, and null
     * otherwise.
     */
    public final com.google.android.gms.maps.CameraUpdate buildCameraUpdate(int width, int height) {
        if (positionBuilder.getBounds() != null && positionBuilder.getBounds().length > 1) {
            // Default padding is a tenth of the smaller view side, e.g. 1080x1920 gives min(108,
            // 192) = 108 pixels.
            int padding = positionBuilder.getPadding() != null ? positionBuilder.getPadding() : (int) Math.min(0.1 * width, 0.1 * height);
            final GeoPoint[] bounds = positionBuilder.getBounds();
            // The extremes start at the int limits so that the first non-null point replaces them;
            // null points are skipped.
            double minLon = Integer.MAX_VALUE;
            double maxLon = Integer.MIN_VALUE;
            double minLat = Integer.MAX_VALUE;
            double maxLat = Integer.MIN_VALUE;
            for (GeoPoint loc : bounds) {
                if (loc != null) {
                    minLat = Math.min(minLat, loc.getLatitude());
                    minLon = Math.min(minLon, loc.getLongitude());
                    maxLat = Math.max(maxLat, loc.getLatitude());
                    maxLon = Math.max(maxLon, loc.getLongitude());
                }
            }

            LatLng southwest = new LatLng(minLat, minLon);
            LatLng northeast = new LatLng(maxLat, maxLon);

            // A zoom that is null or exactly 14.5 fits the box with padding; any other zoom is
            // kept and the camera centers on the box.
            if ((positionBuilder.getZoom() == null || positionBuilder.getZoom() == 14.5f)) {
                return com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(new LatLngBounds(southwest, northeast), padding);
            } else {
                LatLngBounds latLngBounds = new LatLngBounds(southwest, northeast);
                double neLng = latLngBounds.northeast.longitude;
                double swLng = latLngBounds.southwest.longitude;
                // bounds crossing the antimeridian: shift the east edge by a full turn
                double eastLng = (swLng <= neLng) ? neLng : neLng + 360.0D;
                // The center is the box midpoint, e.g. west 170 and east -170 give an east edge of
                // 190 and a center longitude of 180.
                LatLng center = new LatLng((latLngBounds.southwest.latitude + latLngBounds.northeast.latitude) / 2.0D,
                        (eastLng + swLng) / 2.0D);
                float zoom = positionBuilder.getZoom();
                com.google.android.gms.common.internal.Preconditions.checkNotNull(center, "latLng must not be null");
                return com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(center, zoom);
            }
        }
        return null;
    }
}
