/*
 * Thin wrapper that forwards a location to a LocationProxy with the fixed mode 10000.
 */
package app.tripplanner.ui;

import app.location.proxy.LocationProxy;

import de.talnolor.data.Location;

public class LocationSearchHelper {
    public LocationProxy locationSearch;

    public LocationSearchHelper(LocationProxy locSearch) {
        this.locationSearch = locSearch;
    }

    public void search(final Location location) {
        locationSearch.setLocation(location, 10000);
    }
}
