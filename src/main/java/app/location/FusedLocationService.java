/*
 * Adapts the fused location provider client to the LocationService contract. A search first asks
 * for the last known location, and SearchSuccessListener and LocationFailureListener react to that
 * result on the main thread. The success path may then register continuous updates through a
 * weakly linking forwarder that feeds nativeCallback, which reports availability and positions to
 * the search's listeners. The AtomicBoolean cancelled is both the flag and the lock shared by
 * start, cancel and SearchSuccessListener, so a cancel that wins the lock before the last-location
 * result arrives stops updates from being requested. One-shot lookups of the last location go
 * through createLastLocationCallback instead.
 */
package app.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import de.talnolor.positioning.AndroidGeoPositioning;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.request.LocationServiceRequest;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

public class FusedLocationService extends LocationService {

    /**
     * Registered with the client in place of the real callback, so the client holds only a weak
     * reference to it. The real callback stays reachable while the owning search keeps it in
     * nativeCallback, and once it has been collected, events are dropped silently.
     */
    public static class WeakLocationCallback extends LocationCallback {
        public final WeakReference<LocationCallback> target;

        public WeakLocationCallback(LocationCallback target) {
            this.target = new WeakReference<>(target);
        }

        @Override
        public void onLocationAvailability(LocationAvailability availability) {
            LocationCallback target = this.target.get();
            if (target != null) {
                target.onLocationAvailability(availability);
            }
        }

        @Override
        public void onLocationResult(LocationResult result) {
            LocationCallback target = this.target.get();
            if (target != null) {
                target.onLocationResult(result);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public static FusedLocationService instance;

    /**
     * Created once per service from the constructor's context and shared by every search and every
     * last-location lookup of this service.
     */
    public FusedLocationProviderClient locationClient;

    public FusedLocationService(Context context) {
        super(context);
        // static read of the location API holder; the value itself is not used
        Api<Api.ApiOptions.NoOptions> api = LocationServices.API;
        locationClient = LocationServices.getFusedLocationProviderClient(context);
    }

    @Override
    public boolean isConnected() {
        // Always reports connected: the client is ready from construction and nothing here tracks
        // a connection.
        return true;
    }

    /**
     * Holds the callbacks and the request for one LocationServiceRequest. The constructor builds
     * them without registering anything; start begins the lookup and cancel ends it.
     */
    public class FusedLocationSearch extends LocationServiceSearch {
        public final AtomicBoolean cancelled;
        public LocationCallback nativeCallback;
        public LocationCallback forwarder;
        public LocationRequest locationRequest;

        public FusedLocationSearch(LocationServiceRequest request) {
            super(request);
            cancelled = new AtomicBoolean(false);
            nativeCallback = new LocationCallback() {
                @Override
                public void onLocationAvailability(LocationAvailability availability) {
                    // Otherwise notifyUnavailable is told whether the location service is
                    // switched off.
                    boolean available = availability.isLocationAvailable();
                    if (!available) {
                        notifyUnavailable(!getService().isLocationServiceEnabled());
                    } else {
                        notifyAvailable();
                    }
                }

                @Override
                public void onLocationResult(LocationResult result) {
                    // A result without a last location is skipped rather than reported.
                    if (result.getLastLocation() != null) {
                        notifyFound(new AndroidGeoPositioning(result.getLastLocation()));
                    }
                }
            };
            // This forwarder, not nativeCallback, is the object passed to requestLocationUpdates
            // and removeLocationUpdates, so both calls must keep using this same instance for the
            // removal to match.
            forwarder = new WeakLocationCallback(nativeCallback);

            locationRequest = new LocationRequest();
            locationRequest.setPriority(100);
            // use the requested interval for both values, otherwise 3 s with 1 s as the fastest
            if (request.getInterval() > 0) {
                long interval = request.getInterval();
                locationRequest.setInterval(interval);
                long fastestInterval = request.getInterval();
                locationRequest.setFastestInterval(fastestInterval);
            } else {
                locationRequest.setInterval(3000L);
                locationRequest.setFastestInterval(1000L);
            }
        }

        @Override
        public void cancel() {
            // The flag is set under the lock before the updates are removed, so a pending
            // last-location success cannot request them afterwards.
            synchronized (cancelled) {
                cancelled.set(true);
                locationClient.removeLocationUpdates(forwarder);
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void start() {
            synchronized (cancelled) {
                // Clearing the flag lets a cancelled search be started again. Both listeners below
                // run on the main thread.
                cancelled.set(false);
                // A failed task also completes, so on failure SearchSuccessListener runs too: it
                // sees an unsuccessful task and requests updates, while LocationFailureListener
                // reports an error. Both paths take effect.
                Task<Location> getLastLocation = locationClient.getLastLocation();

                SearchSuccessListener successListener = new SearchSuccessListener(this);
                getLastLocation.addOnCompleteListener(TaskExecutors.MAIN_THREAD, successListener);

                LocationFailureListener failureListener = new LocationFailureListener(this);
                getLastLocation.addOnFailureListener(TaskExecutors.MAIN_THREAD, failureListener);
            }
        }

        /**
         * Lets the top-level listener classes reach the owning service, its client and
         * isLocationServiceEnabled.
         */
        final FusedLocationService getService() {
            return FusedLocationService.this;

        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public CancellableLastLocationCallback createLastLocationCallback(
            LastLocationCallback callback) {
        // The returned callback does nothing until run is called. Without location permission it
        // sets null at once. Otherwise the last known location is delivered later on the main
        // thread, either as a position or as null.
        return new CancellableLastLocationCallback(callback) {
            @Override
            public void run() {
                if (FusedLocationService.this.isLocationPermissionGranted()) {
                    Task<Location> getLastLocation = locationClient.getLastLocation();

                    LastLocationSuccessListener listener = new LastLocationSuccessListener(this);
                    getLastLocation.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
                } else {
                    set(null);
                }
            }
        };
    }

    @Override
    public LocationServiceSearch search(LocationServiceRequest request) {
        // Each call builds a fresh search and does not start it; the caller must call start.
        return new FusedLocationSearch(request);
    }
}
