/*
 * Receives the bundle from a location search and passes the chosen location and its request id to
 * the direction fragment's location proxy.
 */
package app.ui.stationtable.search;

import android.os.Bundle;

import app.dataflow.callbacks.BundleCallback;
import app.location.proxy.StationTableLocationProxy;

import de.talnolor.data.Location;

public final class LocationResultListener implements BundleCallback {
    public final WellaLinDirectionFragment fragment;

    public LocationResultListener(WellaLinDirectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void deliver(String str, Bundle bundle) {
        WellaLinDirectionFragment fragment = this.fragment;
        // 700 is used when the bundle has no id; it is the same request id DirectionClickListener
        // passes when opening the search.
        int i = bundle.getInt("LocationSearch.ResultId", 700);
        String string = bundle.getString("LocationSearch.ResultLocation");
        StationTableLocationProxy locationProxy = fragment.searchHandler;
        // A result that arrives before createOptionsAdapter has created the proxy is dropped.
        if (locationProxy != null) {
            locationProxy.setLocation(Location.createLocation(string), i);
        }
    }
}
