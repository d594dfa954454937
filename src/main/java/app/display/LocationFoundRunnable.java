/*
 * Runs on BackgroundExecutor after a position is found: performs the fetcher's blocking reverse
 * lookup, requests the progress dialog's dismissal, then posts SetLocationRunnable with the
 * resolved location to the UI thread.
 */
package app.display;

import de.talnolor.data.Location;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.utils.AppUtils;

public final class LocationFoundRunnable implements Runnable {
    public final LocationFetcher.LocationServiceListener listener;
    public final GeoPositioning positioning;

    @Override
    public final void run() {
        LocationFetcher.LocationServiceListener locationServiceListener = listener;
        GeoPositioning geoPositioning = positioning;

        // The fetcher is the listener's captured enclosing instance.
        LocationFetcher fetcher = locationServiceListener.fetcher;
        Location location = fetcher.resolveLocation(fetcher.activity, geoPositioning);
        fetcher.dismissProgress();
        AppUtils.runOnUiThread(new SetLocationRunnable(fetcher, location));
    }

    public LocationFoundRunnable(LocationFetcher.LocationServiceListener listener, GeoPositioning positioning) {
        this.listener = listener;
        this.positioning = positioning;
    }
}
