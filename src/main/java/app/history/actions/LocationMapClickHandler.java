/*
 * Passes a location chosen from history to the given LocationProxy's setLocation; the proxy must
 * be non-null, since it is used without a check.
 */
package app.history.actions;

import android.view.View;

import app.location.proxy.LocationProxy;

import de.talnolor.data.Location;

public class LocationMapClickHandler extends LocationClickHandler {
    public final LocationProxy mapController;

    public LocationMapClickHandler(LocationProxy locationProxy) {
        this.mapController = locationProxy;
    }

    @Override
    public void onLocationSelected(View view, Location location) {
        this.mapController.setLocation(location, 10000);
    }
}
