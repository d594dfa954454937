/*
 * The request throttle is static, so all instances together start at most one fresh request per
 * timeout window. Every call still asks for the last location, whether or not a new request was
 * made.
 */
package app.display;

import android.content.Context;

import app.positioning.request.LocationRequestSource;

import de.talnolor.data.request.CancelableTask;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;

/**
 * Requests a fresh location when the last request is older than {@link LocationRequester#LOCATION_TIMEOUT}
 * milliseconds and returns the last known location.
 */
public class LocationRequester {

    /**
     * 90 000 ms, that is 90 seconds.
     */
    private static final long LOCATION_TIMEOUT = 60 * 1000 + 30 * 1000;
    /**
     * Static and starting at 0, so the first call in the process always triggers a fresh request.
     */
    public static long lastRequestTime;
    public LocationService locationService;

    public LocationRequester(Context context) {
        locationService = LocationServiceFactory.getLocationService(context);
    }

    public CancelableTask requestLastLocation(LocationService.LastLocationCallback callback) {
        long currentTime = System.currentTimeMillis();
        // Example: with the last request at 100 000 ms, a call at 150 000 only reads the last
        // location. A call at 190 001 requests anew and moves the timestamp.
        if (lastRequestTime + LOCATION_TIMEOUT < currentTime) {
            locationService.requestLocation(LocationRequestSource.createDefault());
            lastRequestTime = currentTime;
        }

        return locationService.getLastLocation(callback);
    }
}
