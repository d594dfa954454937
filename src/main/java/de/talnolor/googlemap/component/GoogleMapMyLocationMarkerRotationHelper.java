package de.talnolor.googlemap.component;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.component.BearingUpdateMode;
import de.talnolor.positioning.BearingProvider;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.request.LocationServiceRequest;

/**
 * Keeps the own position shown on the Google map up to date while the map's screen is resumed:
 * the positions of the location service and, in ACTIVE_COMPASS mode, the compass bearing. This one
 * leaves the drawing to the map's own position dot; GoogleMapCustomLocationMarkerHelper draws its
 * own marker. The component sets the map and context, calls setUp once and start, and detaches it
 * before replacing it.
 */
public class GoogleMapMyLocationMarkerRotationHelper implements DefaultLifecycleObserver {

    public com.google.android.gms.maps.GoogleMap googleMap;
    public Context context;
    public BearingProvider.BearingChangeListener listener;
    public BearingUpdateMode bearingUpdateMode = BearingUpdateMode.REGULAR;
    private LocationServiceRequest locationRequest;
    private boolean started;

    public void setUp() {
        listener = (bearing, relativeBearingToTarget) -> onBearingChanged(bearing);
        locationRequest = new LocationServiceRequest(new ILocationServiceListener() {
            @Override
            public void onLocationFound(GeoPositioning positioning) {
                if (positioning != null) {
                    onPositionChanged(positioning.getPoint(), positioning.getBearing());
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

    public void start() {
        if (started || context == null || listener == null) {
            return;
        }
        started = true;
        LocationServiceFactory.getLocationService(context).requestLocation(locationRequest);
        if (bearingUpdateMode == BearingUpdateMode.ACTIVE_COMPASS) {
            BearingProvider.getInstance(context).registerListener(listener, null, -1L);
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        LocationServiceFactory.getLocationService(context).cancelRequest(locationRequest);
        BearingProvider.getInstance(context).deregisterListener(listener);
    }

    /** REGULAR takes the bearing from the positions only, ACTIVE_COMPASS from the compass as well. */
    public void setBearingUpdateMode(BearingUpdateMode mode) {
        this.bearingUpdateMode = mode;
        if (!started) {
            return;
        }
        if (mode == BearingUpdateMode.ACTIVE_COMPASS) {
            BearingProvider.getInstance(context).registerListener(listener, null, -1L);
        } else {
            BearingProvider.getInstance(context).deregisterListener(listener);
        }
    }

    /** Stops the updates and takes the helper off the component's lifecycle. */
    public void detach(GoogleMapComponent component) {
        stop();
        component.getLifecycle().removeObserver(this);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        start();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        stop();
    }

    /** A new own position, with the bearing the positions give. */
    protected void onPositionChanged(GeoPoint point, int bearing) {
    }

    /** A new compass bearing (ACTIVE_COMPASS). */
    protected void onBearingChanged(float bearing) {
    }
}
