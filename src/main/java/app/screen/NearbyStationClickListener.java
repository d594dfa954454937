/*
 * Item-click handler for the nearby stations list on LocationVerifyScreen. It returns the clicked
 * station as the screen's result and logs a tracking event.
 */
package app.screen;

import android.view.View;
import android.widget.AdapterView;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;

public final class NearbyStationClickListener implements AdapterView.OnItemClickListener {
    public final LocationVerifyScreen owner;

    public NearbyStationClickListener(LocationVerifyScreen locationVerifyScreen) {
        this.owner = locationVerifyScreen;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        LocationVerifyScreen locationVerifyScreen = this.owner;
        // The click position indexes the adapter's locations list directly, so that list must be
        // in the same order as the rows shown.
        Location item = locationVerifyScreen.adapter.locations.get(i);
        ((ScreenNavigation) locationVerifyScreen.getViewNavigator()).hide();
        // The navigator is hidden before the result is handed back; tracking happens last.
        locationVerifyScreen.returnResult(item);
        Webbug.trackEvent("nearby-station-selected");
    }
}
