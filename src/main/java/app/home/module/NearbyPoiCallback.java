/*
 * Feeds nearby point-of-interest results into the home POI view, while the start, status and
 * finish callbacks are ignored.
 */
package app.home.module;

import app.kernel.RequestStatus;
import app.location.request.LocationListener;

import de.talnolor.data.Location;
import de.talnolor.home.view.HomeModuleNearbyPoiView;
import de.talnolor.utils.AppUtils;

import java.util.List;

public class NearbyPoiCallback implements LocationListener {
    public final HomeModuleNearbyPoiView view;

    public NearbyPoiCallback(HomeModuleNearbyPoiView homeModuleNearbyPoiView) {
        this.view = homeModuleNearbyPoiView;
    }

    @Override
    public void onResult(RequestStatus requestStatus) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLocations(List<Location> list) {
        // The display runs on the UI thread with the list captured in the task, so it does not
        // depend on the locations field written just after. With refresh disabled, the list is
        // only stored.
        if (this.view.refreshEnabled) {
            AppUtils.runOnUiThread(new NearbyPoiUpdateTask(this, list));
        }
        this.view.locations = list;
    }
}
