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

import s.c.a.c.h.g.o;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import s.c.a.c.n.d0;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

public class FusedLocationService extends LocationService {

    /**
     * Holds the target weakly, so the forwarder given to locationClient does not keep the search's
     * nativeCallback reachable. Once the target is collected, events are dropped.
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
                target.a(availability);
            }
        }

        @Override
        public void b(LocationResult result) {
            LocationCallback target = this.target.get();
            if (target != null) {
                target.b(result);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public static FusedLocationService instance;

    public FusedLocationProviderClient locationClient;

    public FusedLocationService(Context context) {
        super(context);
        // static read of the location API holder; the value itself is not used
        com.google.android.gms.common.api.Api.g<o> api = com.google.android.gms.location.LocationServices.a;
        locationClient = new FusedLocationProviderClient(context);
    }

    /**
     * Always reports connected, because the client is created in the constructor.
     */
    @Override
    public boolean isConnected() {
        return true;
    }

    public class FusedLocationSearch extends LocationServiceSearch {
        /**
         * Serves as both the cancellation flag and the lock shared by start(), cancel() and
         * SearchSuccessListener.
         */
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
                    // Values of i below 1000 count as available. Otherwise notifyUnavailable is
                    // told whether the location service is switched off.
                    boolean available = availability.i < 1000;
                    if (!available) {
                        notifyUnavailable(!getService().isLocationServiceEnabled());
                    } else {
                        notifyAvailable();
                    }
                }

                @Override
                public void b(LocationResult result) {
                    // A result whose Y() is null is skipped rather than reported.
                    if (result.Y() != null) {
                        notifyFound(new AndroidGeoPositioning(result.Y()));
                    }
                }
            };
            forwarder = new WeakLocationCallback(nativeCallback);

            locationRequest = new LocationRequest();
            locationRequest.f = 100;
            // use the requested interval for both values, otherwise 3 s with 1 s as the fastest
            if (request.getInterval() > 0) {
                // With an interval of 5000, g and h both end at 5000 and i is true. In each branch
                // h ends equal to the second value.
                long interval = request.getInterval();
                LocationRequest.Y(interval);
                locationRequest.g = interval;
                if (!locationRequest.i) {
                    locationRequest.h = (long) (interval / 6.0);
                }
                long fastestInterval = request.getInterval();
                LocationRequest.Y(fastestInterval);
                locationRequest.i = true;
                locationRequest.h = fastestInterval;
            } else {
                // Without a positive interval, g ends at 3000, h at 1000 and i is true.
                LocationRequest.Y(3000L);
                locationRequest.g = 3000L;
                if (!locationRequest.i) {
                    locationRequest.h = (long) (3000L / 6.0);
                }
                LocationRequest.Y(1000L);
                locationRequest.i = true;
                locationRequest.h = 1000L;
            }
        }

        @Override
        public void cancel() {
            // The flag is set under the lock before d is called, so a pending last-location
            // success cannot call e afterwards.
            synchronized (cancelled) {
                cancelled.set(true);
                locationClient.d(forwarder);
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void start() {
            synchronized (cancelled) {
                // Clearing the flag lets a cancelled search be started again. Both listeners below
                // run on k.a.
                cancelled.set(false);
                Task<Location> getLastLocation = locationClient.c();

                SearchSuccessListener successListener = new SearchSuccessListener(this);
                ((d0) getLastLocation).b(TaskExecutors.a, successListener);

                LocationFailureListener failureListener = new LocationFailureListener(this);
                ((d0) getLastLocation).c(TaskExecutors.a, failureListener);
            }
        }

        final FusedLocationService getService() {
            return FusedLocationService.this;

        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public CancellableLastLocationCallback createLastLocationCallback(
            LastLocationCallback callback) {
        return new CancellableLastLocationCallback(callback) {
            @Override
            public void run() {
                // Without location permission the callback gets null at once and the client is
                // never queried.
                if (FusedLocationService.this.isLocationPermissionGranted()) {
                    Task<Location> getLastLocation = locationClient.c();

                    LastLocationSuccessListener listener = new LastLocationSuccessListener(this);
                    ((d0) getLastLocation).b(TaskExecutors.a, listener);
                } else {
                    set(null);
                }
            }
        };
    }

    @Override
    public LocationServiceSearch search(LocationServiceRequest request) {
        // Each call builds a new search that has not been started.
        return new FusedLocationSearch(request);
    }
}
