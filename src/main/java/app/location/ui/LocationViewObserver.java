/*
 * Binds each emitted location info view model to the location view and always asks the location
 * service for its last known position, which LastLocationHandler writes into that model. A fresh
 * location request is throttled through the static LocationRequester.lastRequestTime, which all
 * instances share.
 */
package app.location.ui;

import app.display.LocationRequester;
import app.positioning.request.LocationRequestSource;
import app.locationinfo.LocationInfoViewModel;

import de.talnolor.location.LocationScreen;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.ui.view.LocationView;

import androidx.lifecycle.Observer;

/**
 * Binds the observed location view model to the location view and requests a new
 * location if the last request is older than 90 seconds.
 */
public final class LocationViewObserver implements Observer {
    public final LocationScreen screen;
    public final LocationView locationView;

    public LocationViewObserver(LocationScreen screen, LocationView locationView) {
        this.screen = screen;
        this.locationView = locationView;
    }

    @Override
    public final void onChanged(Object o) {
        LocationScreen screen = this.screen;
        LocationView locationView = this.locationView;
        LocationInfoViewModel locationInfo = (LocationInfoViewModel) o;
        // A null model changes nothing on the view.
        if (locationInfo != null) {
            locationView.setViewModel(locationInfo);
            LocationService locationService = LocationServiceFactory.getLocationService(screen.getContext());
            LocationService.LastLocationCallback callback = new LastLocationHandler(locationInfo, locationView);
            long now = System.currentTimeMillis();
            // Example: with lastRequestTime at 100000, a new request goes out only once now
            // exceeds 190000; a start value of 0 lets the first call through.
            if (LocationRequester.lastRequestTime + 90000L < now) {
                locationService.requestLocation(LocationRequestSource.createDefault());
                LocationRequester.lastRequestTime = now;
            }
            // Runs even when no new request was sent, so the view gets the cached position on
            // every emission.
            locationService.getLastLocation(callback);
        }
    }
}
