/*
 * Loads the network map plans for the station of a changed location and shows them in the
 * fragment's network map list, hiding the list when there is no plan.
 */
package app.locationinfo;

import app.display.ViewUtils;
import app.map.overlay2.NetworkMap;
import app.map.overlay3.NetworkMapManager;

import de.talnolor.data.Location;

import java.util.List;

/**
 * An {@link androidx.lifecycle.Observer} implementation that refreshes the network map list for a changed
 * location.
 */
public final class StationProductObserver implements androidx.lifecycle.Observer {
    public final LocationInfoFragment fragment;

    public StationProductObserver(LocationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override()
    public final void onChanged(java.lang.Object object) {
        LocationInfoFragment fragment = this.fragment;
        Location location = (Location) object;
        List<NetworkMap> maps;
        if (location != null) {
            // The station number is passed as text, so 123 becomes "123"; a null location queries
            // with "0" instead.
            maps = NetworkMapManager.getPlans(fragment.getContext(), null, String.valueOf(location.getStationNumber()));
        } else {
            maps = NetworkMapManager.getPlans(fragment.getContext(), null, "0");
        }
        NetworkMapAdapter adapter = fragment.networkMapAdapter;
        adapter.maps = maps;
        adapter.refresh();
        // getPlans has to return a list, even an empty one, because its size is read here.
        ViewUtils.setVisible(fragment.networkMapList, maps.size() > 0);
    }
}
