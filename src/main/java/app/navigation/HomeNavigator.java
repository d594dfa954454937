/*
 * Starts a trip to the saved home location from the connection request screen. With a home stored,
 * it fills the shared request parameters with the current request time and the home as target,
 * then collapses the request screen. Without a home, it opens a location search under the key
 * takeMeHomeLocationInternal and registers a listener for that key's result. The context,
 * navigator and screen are supplied at construction and reused on each call.
 */
package app.navigation;

import android.content.Context;

import app.conn.search.ConnectionRequestParams;
import app.conn.search.RequestDispatcher;
import base.app.helper.RequestUtils;
import app.cache.details.ConnectionRequestScreen;
import app.screen.LocationSearchFragment;
import app.locationsearch.LocationSearchConfig;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.common.R;
import de.talnolor.data.Location;


public class HomeNavigator {
    public final ViewNavigator viewNavigation;
    public final Context context;
    public final ConnectionRequestScreen requestScreen;

    public HomeNavigator(Context context, ViewNavigator viewNavigation, ConnectionRequestScreen requestScreen) {
        this.context = context;
        this.viewNavigation = viewNavigation;
        this.requestScreen = requestScreen;
    }

    // Requests a connection to the saved home location, or asks the user to pick one first
    public void navigateHome() {
        Location homeLocation = AppPreferences.getInstance().getHomeLocation();
        if (homeLocation != null) {
            ConnectionRequestParams params = RequestDispatcher.INSTANCE.getParams();
            params.requestTime = RequestUtils.createRequestTime(this.context);
            params.targetLocation = homeLocation;
            // The origin is cleared before applyDefaults, and the updated parameters are stored
            // back with setParams.
            params.setOrigin(null, false);
            params.applyDefaults();
            RequestDispatcher.INSTANCE.setParams(params);
            this.requestScreen.setExpanded(false);
            return;
        }
        String string = this.context.getString(R.string.haf_title_home_select);
        LocationSearchFragment fragment = new LocationSearchFragment();
        LocationSearchConfig config = new LocationSearchConfig();
        // The current position is left out of the choices offered for a home.
        config.setShowCurrentLocation(false);
        s.c.a.d.t.h.INSTANCE.setParameters(fragment, config, "takeMeHomeLocationInternal", null);
        fragment.setTitle(string);
        this.viewNavigation.replaceScreen(fragment, null, 7);
        // This key matches the one given to the search, so its result reaches
        // LocationSearchListener, registered against requestScreen.
        FragmentResultManager.INSTANCE.registerListener("takeMeHomeLocationInternal", this.requestScreen, new LocationSearchListener(this));
    }
}
