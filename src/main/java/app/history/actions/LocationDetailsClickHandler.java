/*
 * Opens the location screen for a location chosen from history, with its tab configuration set to
 * StationTableMode.INFO. The screen is created by AboDatabase.openLocationScreen with the tapped
 * view's context and shown through the navigator.
 */
package app.history.actions;

import app.talnolor.util.AboDatabase;
import android.view.View;

import app.location.ui.StationTableMode;
import app.navigation.ViewNavigator;

import de.talnolor.data.Location;
import de.talnolor.location.LocationScreen;

public class LocationDetailsClickHandler extends LocationClickHandler {
    public final ViewNavigator navigator;

    public LocationDetailsClickHandler(ViewNavigator screenNavigation2) {
        this.navigator = screenNavigation2;
    }

    @Override
    public void onLocationSelected(View view, Location location) {
        LocationScreen openLocationScreen = AboDatabase.openLocationScreen(view.getContext(), new LocationScreen.TabConfig(null, StationTableMode.INFO), location, null);
        this.navigator.showView(openLocationScreen, 7);
    }
}
