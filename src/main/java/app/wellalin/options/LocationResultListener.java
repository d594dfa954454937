package app.wellalin.options;

import android.os.Bundle;

import app.dataflow.callbacks.BundleCallback;
import app.location.proxy.StationTableLocationProxy;

import de.talnolor.data.Location;

/**
 * Passes a location picked in the location search to the request screen's location handler: as
 * the station (600) or the direction (700) this listener was registered for, unless the result
 * names another input.
 */
public final class LocationResultListener implements BundleCallback {
    public final WellaLinRequestFragment fragment;
    public final int mode;

    public LocationResultListener(WellaLinRequestFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void deliver(String key, Bundle bundle) {
        StationTableLocationProxy handler = fragment.getResultHandler();
        // A result that arrives before onAttach made the handler is dropped.
        if (handler != null) {
            handler.setLocation(Location.createLocation(bundle.getString("LocationSearch.ResultLocation")),
                    bundle.getInt("LocationSearch.ResultId", mode));
        }
    }
}
