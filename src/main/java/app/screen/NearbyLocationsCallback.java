/*
 * Connects a nearby location search to its screen. It turns the refresh indicator on at the start
 * and off at the end. It loads the found locations into the adapter, with the screen's current
 * point as origin, and passes status messages to the screen.
 */
package app.screen;

import app.coroutine.util.CoroutineUtils;
import app.kernel.RequestStatus;
import app.location.request.LocationListener;
import app.ui.list.NearbyLocationAdapter;
import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.util.List;
import java.util.Vector;

public class NearbyLocationsCallback implements LocationListener {
    public final NearbyLocationsFragment screen;

    public NearbyLocationsCallback(NearbyLocationsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onStart() {
        this.screen.setRefreshing(true);
    }

    @Override
    public void onLocations(List<Location> locations) {
        NearbyLocationAdapter adapter = this.screen.adapter;
        // The point comes from the location that NearbyLocationListener.onLocationFound stored
        // just before it started this search.
        GeoPoint point = this.screen.location.getPoint();
        // The results are copied into a new Vector, and the origin is set before filterLocations
        // runs, so the filtering sees both.
        adapter.locations = new Vector<>(locations);
        adapter.origin = point;
        adapter.filterLocations();
        this.screen.adapter.notifyDataSetChanged();
        // The no-locations text is set only after results arrive, so the empty view shows it only
        // once a search has returned.
        this.screen.emptyView.setText(this.screen.requireContext().getString(R.string.haf_no_locations_nearby));
    }

    @Override
    public void onResult(RequestStatus requestStatus) {
        // Turns the request status into readable text and shows it through the screen's static
        // showMessage, which runs on the UI thread.
        CharSequence message = CoroutineUtils.getStatusMessage(this.screen.getContext(), requestStatus);
        NearbyLocationsFragment.showMessage(this.screen, message);
    }

    @Override
    public void onFinish() {
        this.screen.setRefreshing(false);
    }
}
