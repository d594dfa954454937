/*
 * Receives the last known position from the location service. It hands that position, together
 * with its LocationFetcher, to a LocationRequestRunnable on the shared background executor, so
 * processing leaves the calling thread.
 */
package app.display;

import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;

public final class LastLocationListener implements LocationService.LastLocationCallback {
    public final LocationFetcher callback;

    @Override
    public final void set(GeoPositioning geoPositioning) {
        LocationFetcher fetcher = LastLocationListener.this.callback;
        BackgroundExecutor.EXECUTOR.execute(new LocationRequestRunnable(fetcher, geoPositioning));
    }

    public LastLocationListener(LocationFetcher locationFetcher) {
        this.callback = locationFetcher;
    }
}
