/*
 * Obtains the device location and hands it, reverse-geocoded, to a LocationSetter under a fixed
 * request code. requestLastLocation first asks the location service for its last known fix. A fix
 * is resolved through the ReverseGeocoder and delivered; no fix starts an active request, and its
 * success calls onLocationFound, which reruns requestLastLocation to read the new fix. The
 * cancelled field, guarded by locking on this instance, silences pending work after cancelRequest,
 * while each call's CancelFlag lets a newer call silence an older one's late geocode result.
 */
package app.location2;

import android.content.Context;

import app.location2.request.RequestConstraints;
import app.location2.reverse.ReverseGeocodeCallback;
import app.location2.reverse.ReverseGeocoder;
import app.location.proxy.LocationSetter;

import de.talnolor.data.Location;
import de.talnolor.data.request.CancelableTask;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.request.LocationServiceRequest;
import de.talnolor.utils.AppUtils;

/**
 * Finds the current device location and delivers it to a {@link LocationSetter}.
 */
public class LocationFinder implements ILocationServiceListener {

    public Context context;
    public final LocationSetter resultSink;
    public final int requestCode;
    public final LocationService locationService;
    public boolean cancelled = false;
    public CancelableTask currentTask;
    public LocationServiceRequest request;
    public ReverseGeocoder resolver;
    private CancelFlag currentFlag;


    public LocationFinder(Context context, LocationSetter resultSink, int requestCode) {
        this.context = context;
        this.resultSink = resultSink;
        this.requestCode = requestCode;
        this.locationService = LocationServiceFactory.getLocationService(context);
        // Every active request uses a 20000 ms timeout and the default constraint set; this same
        // request object is the one cancelRequest cancels.
        this.request = new LocationServiceRequest(this).setTimeout(20000).addConstraint(RequestConstraints.DEFAULT);
        this.resolver = new ReverseGeocoder(context);
    }

    /**
     * Suppresses delivery of any geocoded result and any fallback request still pending; the next
     * requestLastLocation call clears the flag again.
     */
    public void cancelRequest() {
        synchronized (this) {
            this.locationService.cancelRequest(this.request);
            this.cancelled = true;
        }
    }

    public void requestLastLocation() {
        synchronized (this) {
            this.cancelled = false;
        }

        // A fresh flag per call; marking the previous call's flag means only the newest call can
        // deliver a result.
        final CancelFlag cancelFlag = new CancelFlag(false);
        if (this.currentTask != null) {
            this.currentTask.cancel();
            synchronized (this) {
                if (this.currentFlag != null) {
                    this.currentFlag.cancelled = true;
                }
            }
        }
        this.currentFlag = cancelFlag;

        this.currentTask = this.locationService.getLastLocation(new LocationService.LastLocationCallback() {
            @Override
            public void set(GeoPositioning lastLocation) {
                if (lastLocation != null) {
                    resolver.resolve(lastLocation.getPoint(), 98, new ReverseGeocodeCallback() {
                        @Override
                        public void onLocationResolved(Location location) {
                            // Keeps the first filter attribute and sets the other two values to -1
                            // before delivery.
                            location.setFilterAttribute(location.getFilterAttribute(), -1, -1);
                            synchronized (LocationFinder.this) {
                                if (!LocationFinder.this.cancelled && !cancelFlag.cancelled) {
                                    LocationFinder.this.resultSink.setLocation(location, requestCode);
                                }

                            }
                        }
                    });
                } else {
                    // Only cancelRequest stops this fallback; the response comes back through
                    // onLocationFound.
                    synchronized (LocationFinder.this) {
                        if (!LocationFinder.this.cancelled) {
                            LocationFinder.this.locationService.requestLocation(request);
                        }

                    }
                }
            }
        });
    }

    @Override
    public void onLocationFound(GeoPositioning location) {
        this.requestLastLocation();
    }

    @Override
    public void onError(ILocationServiceListener.ErrorType error) {
        AppUtils.runOnUiThread(new LocationFailureTask(this));
    }

    @Override
    public void onTimeout() {
    }

    public class CancelFlag {
        public boolean cancelled;

        public CancelFlag(boolean initial) {
            this.cancelled = initial;
        }
    }
}
