/*
 * Takes a location search result out of a Bundle and makes it both the target of the shared
 * connection request parameters and the saved home location. It then sends the owner back to its
 * home screen. The key argument is not used.
 */
package app.navigation;

import android.os.Bundle;

import app.conn.search.ConnectionRequestParams;
import app.conn.search.RequestDispatcher;
import app.dataflow.callbacks.BundleCallback;

import de.talnolor.data.Location;

public final class LocationSearchListener implements BundleCallback {

    public final HomeNavigator owner;

    @Override
    public final void deliver(String key, Bundle bundle) {
        HomeNavigator capturedThis = this.owner;
        // The location is rebuilt from the string stored under the result key.
        Location location = Location.createLocation(bundle.getString("LocationSearch.ResultLocation"));
        ConnectionRequestParams params = RequestDispatcher.INSTANCE.getParams();
        params.targetLocation = location;
        // The parameters are read, changed and set back, so the dispatcher holds the new target
        // before navigation happens.
        RequestDispatcher.INSTANCE.setParams(params);
        AppPreferences.getInstance().setHomeLocation(location);
        capturedThis.navigateHome();

    }

    public LocationSearchListener(HomeNavigator owner) {

        this.owner = owner;
    }

}
