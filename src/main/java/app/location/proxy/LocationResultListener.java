/*
 * Forwards a location-search result bundle to a StationTableLocationProxy: it builds a Location
 * from the stored result string and calls setLocation with the result id as mode, using 600 when
 * no id is present.
 */
package app.location.proxy;

import android.os.Bundle;

import app.dataflow.callbacks.BundleCallback;

import de.talnolor.data.Location;

/**
 * A BundleCallback for typical LocationSearch results.
 */
public final class LocationResultListener implements BundleCallback {

    public final StationTableLocationProxy listener;

    public LocationResultListener(final StationTableLocationProxy listener) {
        this.listener = listener;
    }

    @Override
    public final void deliver(final String key, final Bundle bundle) {
        listener.setLocation(
                Location.createLocation(
                        bundle.getString("LocationSearch.ResultLocation", null)
                ),
                bundle.getInt("LocationSearch.ResultId", 600)
        );
    }
}
