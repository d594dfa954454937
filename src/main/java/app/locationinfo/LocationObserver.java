package app.locationinfo;

import app.display.ViewUtils;

import de.talnolor.data.Location;
import de.talnolor.ui.view.CustomListView;

/**
 * An {@link androidx.lifecycle.Observer} implementation that passes a changed location to the location adapter
 * and shows the {@link CustomListView} only if the adapter has entries.
 */
public final class LocationObserver implements androidx.lifecycle.Observer {
    public final LocationInfoFragment fragment;

    public final CustomListView listView;

    public LocationObserver(LocationInfoFragment fragment, CustomListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @java.lang.Override()
    public final void onChanged(java.lang.Object object) {
        LocationInfoFragment fragment = this.fragment;
        CustomListView listView = this.listView;
        // Expects the observed value to be a Location.
        Location location = (Location) object;
        // The location is set and the adapter refreshed before the count is read, so visibility
        // matches the new location.
        fragment.locationAdapter.setLocation(location);
        fragment.locationAdapter.refresh();
        ViewUtils.setVisible(listView, fragment.locationAdapter.getCount() > 0);
    }
}
