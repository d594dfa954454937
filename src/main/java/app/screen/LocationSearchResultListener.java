/*
 * Delivers the result of a location search back to the search fragment. It rebuilds the Location
 * from the bundle and calls onLocationSelected.
 */
package app.screen;

import android.os.Bundle;

import app.dataflow.callbacks.BundleCallback;
import de.talnolor.data.Location;

public final class LocationSearchResultListener implements BundleCallback {

    public final LocationSearchFragment screen;

    public LocationSearchResultListener(LocationSearchFragment screen) {
        this.screen = screen;
    }

    @Override
    final public void deliver(String label, Bundle data) {
        LocationSearchFragment fragment = this.screen;
        // The location is read as a string stored under LocationSearch.ResultLocation. If
        // createLocation returns null, nothing is selected.
        Location location = Location.createLocation(data.getString("LocationSearch.ResultLocation"));
        if (location != null) {
            fragment.onLocationSelected(location);
        }
    }

}
