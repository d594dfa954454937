/*
 * Receives the result of the take-me-there destination search: the bundle's result location text
 * becomes a Location, and from it a connection request from the device's current location to that
 * place is built and shown in the module host's navigation.
 */
package app.core.home.module;

import android.os.Bundle;

import app.conn.search.ConnectionRequestParams;
import app.connection.search.ScreenSelector;
import app.coroutine.util.CoroutineUtils;
import app.dataflow.callbacks.BundleCallback;

import de.talnolor.data.Location;
import de.talnolor.home.view.HomeModuleTakeMeView;

/**
 * Receives the destination picked from the home screen's take-me-there module and searches for
 * a connection there from the current position.
 */
public final class TakeMeResultListener implements BundleCallback {
    public final HomeModuleTakeMeView.TakeMeClickListener listener;

    public TakeMeResultListener(HomeModuleTakeMeView.TakeMeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void deliver(String key, Bundle bundle) {
        Location target = Location.createLocation(bundle.getString("LocationSearch.ResultLocation"));
        // A missing or unparsable result location ends the call without a search.
        if (target == null) {
            return;
        }
        // The module view is reached through the click listener's outer field.
        HomeModuleTakeMeView view = listener.outer;
        ScreenSelector.ScreenSelectorBuilder builder = new ScreenSelector.ScreenSelectorBuilder();
        builder.requestParams = new ConnectionRequestParams(CoroutineUtils.getCurrentLocation(view.getContext()), target, null);
        // The search runs at once.
        builder.configuration.enabled = true;
        builder.showInNavigation(view.host.getScreenState(), false);
    }
}
