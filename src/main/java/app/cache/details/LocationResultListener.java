/*
 * Receives a location search result bundle and passes the chosen location, with its result id as
 * the type, to the fragment's location proxy.
 */
package app.cache.details;

import android.os.Bundle;

import app.dataflow.callbacks.BundleCallback;
import app.location.proxy.JourneyLocationProxy;

import de.talnolor.data.Location;

public final class LocationResultListener implements BundleCallback {
    public final ConnectionDetailsFragment owner;

    @Override
    public final void deliver(String command, Bundle bundle) {
        ConnectionDetailsFragment owner = this.owner;
        // A bundle without a result id yields type 300.
        int type = bundle.getInt("LocationSearch.ResultId", 300);
        String location = bundle.getString("LocationSearch.ResultLocation");
        JourneyLocationProxy proxy = owner.locationProxy;
        // Without a proxy the result is dropped.
        if (proxy != null) {
            proxy.setLocation(Location.createLocation(location), type);
        }
    }

    public LocationResultListener(ConnectionDetailsFragment owner) {
        this.owner = owner;
    }
}
