/*
 * Shows a freshly received POI list in the home POI view, carrying the list from NearbyPoiCallback
 * to the UI thread.
 */
package app.home.module;

import de.talnolor.data.Location;
import de.talnolor.home.view.HomeModuleNearbyPoiView;

import java.util.List;

public final class NearbyPoiUpdateTask implements Runnable {
    public final NearbyPoiCallback owner;
    public final List<Location> locations;

    public NearbyPoiUpdateTask(NearbyPoiCallback nearbyPoiCallback, List<Location> list) {
        this.owner = nearbyPoiCallback;
        this.locations = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NearbyPoiCallback nearbyPoiCallback = this.owner;
        List<Location> list = this.locations;
        HomeModuleNearbyPoiView homeModuleNearbyPoiView = nearbyPoiCallback.view;
        homeModuleNearbyPoiView.resultAdapter.setLocations(list, homeModuleNearbyPoiView.displayOptions);
        nearbyPoiCallback.view.setContentVisible(true);
        // The second flag is true when the list is null or empty. For example, an empty list gives
        // updateViewState(false, true), and three entries give (false, false).
        nearbyPoiCallback.view.updateViewState(false, list == null || list.isEmpty());
    }
}
