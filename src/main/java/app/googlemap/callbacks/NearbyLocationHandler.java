/*
 * Decides what a map tap means once the device's last known position arrives. When the component
 * has a callback and a map and the my-location layer is on, the tap and the position are converted
 * to screen pixels and compared. A tap close enough to the position becomes a location click on a
 * place looked up in the background for that position. Every other tap, including one made with no
 * position known, goes back to the click listener's handleClick with the tapped LatLng.
 */
package app.googlemap.callbacks;

import android.graphics.Point;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.LatLng;

import java.lang.ref.WeakReference;

import app.display.BackgroundExecutor;
import base.core.location.lookup.ReverseLookupService;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.maps.events.LocationGeoEvent;
import de.talnolor.utils.AppUtils;
import de.talnolor.googlemap.R;
import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.maps.listener.MapEventCallback;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;

import com.google.android.gms.maps.GoogleMap;

public class NearbyLocationHandler implements LocationService.LastLocationCallback {
    public final GoogleMapComponent.MapClickListener owner;
    public final LatLng location;

    public NearbyLocationHandler(GoogleMapComponent.MapClickListener owner, LatLng location) {
        this.owner = owner;
        this.location = location;
    }

    /**
     * The position may be null; a null position or a null tap location skips the proximity test
     * and falls through to handleClick.
     */
    @Override
    public void set(GeoPositioning positioning) {
        GoogleMap googleMap = this.owner.mapComponent.getGoogleMap();
        if (this.owner.mapComponent.callback != null && googleMap != null) {
            // the click hits the own position when it lies within the marker radius plus touch slop
            boolean nearPosition = false;
            if (this.location != null && positioning != null && this.owner.mapComponent.getGoogleMap() != null) {
                GoogleMap currentMap = this.owner.mapComponent.getGoogleMap();
                boolean enabled;
                enabled = currentMap.isMyLocationEnabled();
                if (enabled) {
                    GeoPoint positionPoint = positioning.getPoint();
                    GeoPoint clickPoint = new GeoPoint(this.location.latitude, this.location.longitude);
                    // Both points go through the component's pixel projection; if either
                    // conversion yields null, the tap is treated as not near.
                    Point positionPixels = this.owner.mapComponent.toPixels(positionPoint, null);
                    Point clickPixels = this.owner.mapComponent.toPixels(clickPoint, null);
                    if (positionPixels != null && clickPixels != null) {
                        int dx = Math.abs(positionPixels.x - clickPixels.x);
                        int dy = Math.abs(positionPixels.y - clickPixels.y);
                        // Euclidean pixel distance; for example, dx 3 and dy 4 give 5.
                        double distance = Math.sqrt(dy * dy + dx * dx);
                        int touchSlop = ViewConfiguration.get(this.owner.mapComponent.context).getScaledTouchSlop();
                        // For example, a marker radius of 20 px plus a touch slop of 8 px allows
                        // 28 px, so a tap 25 px away counts as near and one 30 px away does not.
                        if (distance <= this.owner.mapComponent.context.getResources()
                                .getDimensionPixelSize(R.dimen.haf_map_location_marker_radius) + touchSlop) {
                            nearPosition = true;
                        }
                    }
                }
            }
            if (nearPosition) {
                GeoPoint positionPoint = positioning.getPoint();
                // Looked up off the main thread; the place found is a tap on that location, for the
                // callback if it is still there.
                final WeakReference<MapEventCallback> callbackRef = new WeakReference<>(this.owner.mapComponent.callback);
                // The service is read here, on the calling thread, so the background task does not
                // go back to the component for it.
                final ReverseLookupService lookupService = this.owner.mapComponent.reverseLookupService;
                BackgroundExecutor.EXECUTOR.execute(() -> {
                    Location found = lookupService.lookup(positionPoint, 98);
                    // The result is posted to the UI thread before the callback is touched.
                    AppUtils.runOnUiThread(() -> {
                        MapEventCallback target = callbackRef.get();
                        if (target != null) {
                            target.onLocationClicked(new LocationGeoEvent(found));
                        }
                    });
                });
                // Returning keeps a tap on the own position from also being handled as an ordinary
                // map click.
                return;
            }
        }
        // Reached when there is no callback or map, when the location layer is off, or when the
        // tap lies too far from the position.
        this.owner.handleClick(this.location);

    }
}
