/*
 * Backs the location service with Android's LocationManager. Each search first reports the newest
 * cached position among the enabled providers, and a single-position request stops there if that
 * position was taken. Otherwise the search registers for updates from every enabled provider on
 * the main looper until the base class ends or cancels it. Last-location lookups use the same
 * newest-position scan and answer null without permission or manager.
 */
package de.talnolor.positioning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;

import de.talnolor.positioning.request.LocationServiceRequest;

/**
 * The {@link LocationService} over Android's LocationManager: a search takes the freshest last
 * known position of the enabled providers, then listens to them for new positions.
 */
public class PlatformLocationService extends LocationService {

    /** Interval of the position updates a single-position search listens to. */
    private static final long UPDATE_INTERVAL = 1000L;

    public final LocationManager manager;

    public PlatformLocationService(Context context) {
        super(context);
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public boolean isConnected() {
        return manager != null;
    }

    /** The freshest last known position of the enabled providers, or null. */
    @SuppressLint("MissingPermission")
    Location lastKnownLocation() {
        Location best = null;
        // Chooses by position time: if two providers cached positions at times 5000 and 8000, the
        // 8000 one wins; a provider without a cached position is skipped.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    public class PlatformLocationSearch extends LocationServiceSearch implements LocationListener {

        public PlatformLocationSearch(LocationServiceRequest request) {
            super(request);
        }

        @SuppressLint("MissingPermission")
        @Override
        public void start() {
            if (manager == null) {
                notifyError(ILocationServiceListener.ErrorType.ERR_NO_SERVICE);
                return;
            }
            List<String> providers = manager.getProviders(true);
            if (providers.isEmpty()) {
                notifyUnavailable(true);
                return;
            }
            Location last = lastKnownLocation();
            // notifyFound returns false once the search has finished; a periodic request goes on
            // to register for updates even after its cached position was delivered.
            if (last != null && notifyFound(new AndroidGeoPositioning(last)) && request.getInterval() <= 0) {
                return;
            }
            // A single-position request without an accepted cached position still listens, at
            // UPDATE_INTERVAL ms, until its first position arrives and ends the search.
            long interval = request.getInterval() > 0 ? request.getInterval() : UPDATE_INTERVAL;
            for (String provider : providers) {
                // The search itself is the listener, so removeUpdates(this) in cancel detaches it
                // from every provider at once.
                manager.requestLocationUpdates(provider, interval, 0f, this, Looper.getMainLooper());
            }
        }

        @Override
        public void cancel() {
            if (manager != null) {
                manager.removeUpdates(this);
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            notifyFound(new AndroidGeoPositioning(location));
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Reports only when the last enabled provider goes away; a periodic search keeps
            // running and just passes the error on, a single-position search ends.
            if (manager.getProviders(true).isEmpty()) {
                notifyUnavailable(true);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    @Override
    public LocationServiceSearch search(LocationServiceRequest request) {
        return new PlatformLocationSearch(request);
    }

    @Override
    public CancellableLastLocationCallback createLastLocationCallback(LastLocationCallback callback) {
        return new CancellableLastLocationCallback(callback) {
            @Override
            public void run() {
                Location last = isLocationPermissionGranted() && manager != null ? lastKnownLocation() : null;
                set(last != null ? new AndroidGeoPositioning(last) : null);
            }
        };
    }
}
