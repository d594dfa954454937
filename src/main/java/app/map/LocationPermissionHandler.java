/*
 * Acts on the outcome of a permission check. When the fine-location permission is among the
 * checked permissions, it asks the location service for one location. Once that location is found,
 * it posts an event with a null payload to the map view model's current-location events.
 */
package app.map;

import app.coroutine.util.CoroutineUtils;
import android.Manifest;
import android.content.Context;

import app.permission.PermissionCheckCallback;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.request.LocationServiceRequest;

/**
 * Requests the current location once a check for the fine location permission has returned,
 * and notifies the map view model when a location is found.
 */
public class LocationPermissionHandler implements PermissionCheckCallback {
    public final Context context;
    public final MapViewModel mapViewModel;

    public LocationPermissionHandler(Context context, MapViewModel mapViewModel) {
        this.context = context;
        this.mapViewModel = mapViewModel;
    }

    @Override
    public void onPermissionCheckResult(int requestId, String[] permissions, int[] results) {
        for (String permission : permissions) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                // The return ends the loop, so one callback starts at most one location request
                // even if the permission is listed more than once.
                LocationServiceFactory.getLocationService(this.context)
                        .requestLocation(new LocationServiceRequest(new LocationCallback()));
                return;
            }
        }
    }

    /**
     * Forward update to UI.
     */
    public class LocationCallback implements ILocationServiceListener {
        @Override
        public void onLocationFound(GeoPositioning geoPositioning) {
            // As a non-static inner class, each callback is bound to the handler that created it
            // and reaches that handler's mapViewModel through it.
            CoroutineUtils.postEvent(mapViewModel.getCurrentLocationEvents(), null);
        }

        @Override
        public void onError(ErrorType errorType) {
        }

        @Override
        public void onTimeout() {
        }
    }
}
