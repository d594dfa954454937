package de.talnolor.home.view;

import android.os.Bundle;

import app.conn.search.ConnectionRequestParams;
import app.connection.search.ScreenSelector;
import app.dataflow.callbacks.BundleCallback;

import de.talnolor.data.Location;

/**
 * Receives the place picked for the simple search module's start (request code 100) or
 * destination (200) and opens the planner with it; with start and destination set the search
 * runs at once.
 */
public final class SimpleSearchResultListener implements BundleCallback {
    public final HomeModuleSimpleSearchView view;
    public final ConnectionRequestParams params;

    public SimpleSearchResultListener(HomeModuleSimpleSearchView view, ConnectionRequestParams params) {
        this.view = view;
        this.params = params;
    }

    @Override
    public void deliver(String key, Bundle bundle) {
        Location location = Location.createLocation(bundle.getString("LocationSearch.ResultLocation"));
        if (location == null) {
            return;
        }
        if (Integer.valueOf(200).equals(bundle.getSerializable("LocationSearch.ResultId"))) {
            params.targetLocation = location;
        } else {
            params.startLocation = location;
        }
        ScreenSelector.ScreenSelectorBuilder builder = new ScreenSelector.ScreenSelectorBuilder();
        builder.requestParams = params;
        builder.configuration.enabled = params.startLocation != null && params.targetLocation != null;
        builder.showInNavigation(view.host.getScreenState(), false);
    }
}
