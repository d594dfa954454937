/*
 * Receives the last known position from the location service, copies its point into the shared
 * location info view model and redraws the location view.
 */
package app.location.ui;

import app.locationinfo.LocationInfoViewModel;
import app.overview.model.LocationViewModel;

import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;
import de.talnolor.ui.view.LocationView;

public final class LastLocationHandler implements LocationService.LastLocationCallback {
    public final LocationInfoViewModel state;
    public final LocationView locationView;

    public LastLocationHandler(LocationInfoViewModel state, LocationView locationView) {
        this.state = state;
        this.locationView = locationView;
    }

    @Override
    public final void set(GeoPositioning position) {
        LocationViewModel target = this.state;
        LocationView view = this.locationView;
        // A null position leaves the previous geoPoint in place, but the view is still refreshed
        // so it shows the model as it stands.
        if (position != null) {
            target.geoPoint = position.getPoint();
        }
        view.refresh();
    }
}
