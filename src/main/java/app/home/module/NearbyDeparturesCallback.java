/*
 * Feeds the results of a nearby location request into the home nearby departures view. The start
 * and the request status each set the text shown when no result is available. Received locations
 * are always stored, and they are shown at once only while the view is visible.
 */
package app.home.module;

import app.kernel.RequestStatus;
import app.location.request.LocationListener;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.home.view.HomeModuleNearbyDeparturesView;

import java.util.List;

public class NearbyDeparturesCallback implements LocationListener {
    public final HomeModuleNearbyDeparturesView view;

    public NearbyDeparturesCallback(HomeModuleNearbyDeparturesView homeModuleNearbyDeparturesView) {
        this.view = homeModuleNearbyDeparturesView;
    }

    @Override
    public void onStart() {
        HomeModuleNearbyDeparturesView homeModuleNearbyDeparturesView = this.view;
        homeModuleNearbyDeparturesView.noResultText = homeModuleNearbyDeparturesView.screenContext.getContext().getString(R.string.haf_search_cancelled);
    }

    @Override
    public void onLocations(List<Location> list) {
        // When the view is hidden, the list is only stored and needsRefresh is cleared; in both
        // cases locations is replaced, after any display.
        if (this.view.visible) {
            this.view.applyLocations(list);
        } else {
            this.view.needsRefresh = false;
        }
        this.view.locations = list;
    }

    @Override
    public void onResult(RequestStatus requestStatus) {
        HomeModuleNearbyDeparturesView homeModuleNearbyDeparturesView = this.view;
        homeModuleNearbyDeparturesView.noResultText = CoroutineUtils.getErrorText(homeModuleNearbyDeparturesView.screenContext.getContext(), requestStatus);
    }

    @Override
    public void onFinish() {
    }
}
