package app.screen;

import app.locationsearch.CurrentPositionUpdater;

import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;
import de.talnolor.utils.AppUtils;

/**
 * The last known position, asked for when the location search shows directions: it goes to the
 * results at once, then the periodic direction request of the screen starts.
 */
public final class NearbyLocationCallback implements LocationService.LastLocationCallback {
    public final LocationSearchFragment screen;
    public final LocationService locationService;

    public NearbyLocationCallback(LocationSearchFragment screen, LocationService locationService) {
        this.screen = screen;
        this.locationService = locationService;
    }

    @Override
    public final void set(GeoPositioning lastLocation) {
        if (lastLocation != null) {
            AppUtils.runOnUiThread(new CurrentPositionUpdater(this.screen.resultsAdapter, lastLocation.getPoint()));
        }
        // The request is dropped when the screen stopped in between.
        if (this.screen.locationRequest != null) {
            this.locationService.requestLocation(this.screen.locationRequest);
        }
    }
}
