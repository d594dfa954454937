/*
 * Routes a location picked by the user into the station-table params held in a
 * RequestParamsHolder, chosen by mode. Mode 10000 either applies the location as start and opens
 * the station table at once, or switches to mode 500, which registers a LocationResultListener
 * under a key and shows a verification screen. Results for that key come back through the
 * listener, whose default mode 600 matches the value given to the callback. Mode 600 sets the
 * start and may start a LocationFinder, mode 700 sets or clears the destination, and every path
 * past 500 writes the params back and may notify the pick listener.
 */
package app.location.proxy;

import app.coroutine.util.CoroutineUtils;
import app.kernel.LocationPickListener;
import app.kernel.RequestParamsHolder;
import app.location2.LocationFinder;
import app.navigation.ViewNavigator;
import app.navigation.SettingsHolder;
import app.screen.LocationVerifyScreen;
import app.locationsearch.LocationSearchCallback;
import app.stationtable.request.WellaLinConfig;
import app.ui.base.ScreenFragment;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.data.Location;

/**
 * Proxy that sets locations for {@link WellaLinConfig}.
 *
 * @see JourneyLocationProxy
 */
public class StationTableLocationProxy implements LocationProxy {
    public final ViewNavigator navigator;
    public final ScreenFragment fragment;
    public final RequestParamsHolder<WellaLinConfig> state;
    public final LocationPickListener pickListener;

    /**
     * When set, receives the LocationFinder results in place of this proxy; it is reset to null on
     * every call that reaches setParams.
     */
    public LocationSetter pendingListener = null;
    /**
     * Latest finder; it is cancelled before a new one is made, so at most one is kept here.
     */
    public LocationFinder request;

    public StationTableLocationProxy(ScreenFragment fragment, ViewNavigator navigator,
                                     RequestParamsHolder<WellaLinConfig> state, LocationPickListener pickListener) {
        this.navigator = navigator;
        this.fragment = fragment;
        this.state = state;
        this.pickListener = pickListener;
    }

    /**
     * Only a non-null location that differs from the current start clears the destinations; it
     * must run before startLocation is assigned, or the comparison would always see equal values.
     */
    public final void clearDirectionIfNew(WellaLinConfig state, Location location) {
        if (SettingsHolder.instance.getBoolean("RESET_STATIONTABLE_DIRECTION_IF_NEW_START", true)
               && location != null && !location.equals(state.startLocation)) {
            state.possibleDestinations = null;
        }
    }

    @Override
    public void setLocation(Location location, int mode) {
        WellaLinConfig state = this.state.getParams();

        // toggle mode: use the location as start right away or let the user pick a nearby location
        if (mode == 10000) {
            // A null location, a station, or the skip setting use the location as start directly;
            // any other type goes through the nearby search.
            if (location == null || location.getType() == Location.TYP_STATION || SettingsHolder.instance.skipNearbyLocationSearch()) {
                clearDirectionIfNew(state, location);
                state.startLocation = location;
                state.applyRequestTime(CoroutineUtils.adjustRequestTime(state.requestTime), false);
                CoroutineUtils.showStationTable(fragment.requireActivity(), navigator, fragment, state);
                // Returns before setParams, so this path neither writes back through the holder
                // nor notifies the pickListener.
                return;
            }
            // Reassigning mode lets the next block handle this location as a nearby search.
            mode = 500;
        }
        if (mode == 500) {
            // The listener is registered before the screen is shown, so a result delivered under
            // this key reaches setLocation.
            FragmentResultManager.INSTANCE.registerListener(
                    "StationTableLocationProxyNearbyLocation",
                    fragment,
                    new LocationResultListener(this)
            );
            LocationVerifyScreen.show(navigator, location, new LocationSearchCallback(
                    "StationTableLocationProxyNearbyLocation",
                    600
            ), 2);
            // Nothing has been written to the params yet, so returning here leaves the holder
            // unchanged.
            return;
        }
        if (mode == 600) {
            // Called before the assignment below, so the old start is still there to compare
            // against.
            clearDirectionIfNew(state, location);
            state.startLocation = location;
            state.applyRequestTime(CoroutineUtils.adjustRequestTime(state.requestTime), false);
            // type 98 is the current position, which gets resolved right away
            if (location != null
                    && location.getType() == Location.TYP_CURRENT_POS
                    && SettingsHolder.instance.getBoolean("REQUEST_RESOLVE_CURRENT_POS_INSTANTLY", true)) {
                // Cancelling the older finder keeps an earlier lookup from being the one still
                // tracked here.
                if (request != null) {
                    request.cancelRequest();
                }
                // The finder is given mode 600, the mode in effect in this branch.
                request = new LocationFinder(fragment.requireContext(), (pendingListener == null) ? this : pendingListener, mode);
                request.requestLastLocation();
            }
        }
        if (mode == 700) {
            if (location != null) {
                // A non-null location becomes the single possible destination; null clears the
                // destinations.
                state.possibleDestinations = new Location[] { location };
            } else {
                state.possibleDestinations = null;
            }
        }

        // Modes other than 10000, 500, 600 and 700 reach this point too and write the params back
        // unchanged.
        pendingListener = null;
        this.state.setParams(state);

        // Current-position placeholders (type 98) are not reported to the pickListener.
        if (pickListener != null && location != null
             && location.getType() != Location.TYP_CURRENT_POS) {
            pickListener.onPicked(LocationPickListener.PickScope.LAST_LOCATION);
        }
    }
}
