/*
 * Redraws the home POI list from the view's stored state. The adapter gets the last position's
 * point, then the stored locations with the current display options, and then the content is
 * shown.
 */
package app.home.module;

import de.talnolor.home.view.HomeModuleNearbyPoiView;

public final class NearbyPoiRefreshTask implements Runnable {
    public final HomeModuleNearbyPoiView view;

    @Override // java.lang.Runnable
    public final void run() {
        HomeModuleNearbyPoiView homeModuleNearbyPoiView = this.view;
        // lastPosition must be set before this runs, since its point is read directly.
        homeModuleNearbyPoiView.resultAdapter.setLocation(homeModuleNearbyPoiView.lastPosition.getPoint());
        homeModuleNearbyPoiView.resultAdapter.setLocations(homeModuleNearbyPoiView.locations, homeModuleNearbyPoiView.displayOptions);
        homeModuleNearbyPoiView.setContentVisible(true);
    }

    public NearbyPoiRefreshTask(HomeModuleNearbyPoiView homeModuleNearbyPoiView) {
        this.view = homeModuleNearbyPoiView;
    }
}
