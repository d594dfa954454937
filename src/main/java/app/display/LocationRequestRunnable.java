/*
 * Given a position, resolves it with the fetcher's blocking reverse lookup and posts the result to
 * the UI thread; given no position, or after cancellation, it builds a location permission request
 * whose outcome goes to LocationCallback.
 */
package app.display;

import app.permission.PermissionRequester;

import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.data.Location;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.utils.AppUtils;

public final class LocationRequestRunnable implements Runnable {
    public final LocationFetcher owner;
    public final GeoPositioning positioning;

    @Override
    public final void run() {
        LocationFetcher locationFetcher = owner;
        GeoPositioning geoPositioning = positioning;

        if (!locationFetcher.cancelled && geoPositioning != null) {
            Location location = locationFetcher.resolveLocation(locationFetcher.activity, geoPositioning);
            AppUtils.runOnUiThread(new SetLocationRunnable(locationFetcher, location));
        } else {
            PermissionRequester requester = new PermissionRequester(locationFetcher.messages,
                    new LocationPermissionChecker(locationFetcher.activity),
                    locationFetcher.retryHandler,
                    new LocationCallback(locationFetcher));
            // The requester is built in both cases but only started when the fetch was not
            // cancelled, so a cancelled fetch ends here silently.
            if (!locationFetcher.cancelled) {
                requester.request();
            }
        }
    }

    public LocationRequestRunnable(LocationFetcher owner, GeoPositioning positioning) {
        this.owner = owner;
        this.positioning = positioning;
    }
}
