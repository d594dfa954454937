/*
 * Serves both taps on history locations and the nearby-locations list callback through one action,
 * startMyAction. When a LocationProxy was supplied, the location is handed to its setLocation.
 * When it is null, a station board is opened through CoroutineUtils with a WellaLinConfig for the
 * location.
 */
package app.history.actions;

import android.app.Activity;
import android.view.View;

import app.coroutine.util.CoroutineUtils;
import app.data.push.CalendarDate;
import app.location.proxy.LocationProxy;
import app.navigation.ViewNavigator;
import app.permission.PermissionRequestHost;
import app.stationtable.request.WellaLinConfig;
import app.ui.list.NearbyLocationAdapter;

import de.talnolor.data.Location;

public class LocationActionClickHandler extends LocationClickHandler implements NearbyLocationAdapter.Callback {
    public final Activity activity;
    public final ViewNavigator navigator;
    public final PermissionRequestHost permissionHost;
    /**
     * May be null; null selects the station board path in startMyAction.
     */
    public final LocationProxy mapController;

    public LocationActionClickHandler(LocationProxy locationProxy, Activity activity, ViewNavigator screenNavigation2, PermissionRequestHost permissionHost) {
        this.activity = activity;
        this.navigator = screenNavigation2;
        this.permissionHost = permissionHost;
        this.mapController = locationProxy;
    }

    @Override
    public void onLocationSelected(View view, Location location) {
        startMyAction(location);
    }

    // Shows the location on the map if one is attached, otherwise opens its station board
    @Override
    public final void startMyAction(Location location) {
        if (this.mapController != null) {
            this.mapController.setLocation(location, 10000);
        } else {
            // The activity, navigator and permission host are only used on this path.
            CoroutineUtils.openWellaLinScreen(this.activity, this.navigator, this.permissionHost, new WellaLinConfig(location, new CalendarDate(), true));
        }
    }
}
