/*
 * Refreshes the map when the observed value changes, ignoring the value itself: on tablets the
 * fragment's tablet map activity is refreshed; on phones the fragment's updateMap runs with its
 * map view model, which is skipped while that model is null.
 */
package app.locationinfo;

import app.ui.base.TabletMapKt;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.utils.AppUtils;

/**
 * An {@link androidx.lifecycle.Observer} implementation that updates the map when the location changes.
 */
public final class MapButtonObserver implements androidx.lifecycle.Observer {
    public final LocationInfoFragment fragment;

    public MapButtonObserver(LocationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override()
    public final void onChanged(java.lang.Object object) {
        LocationInfoFragment fragment = this.fragment;
        if (AppUtils.isTablet) {
            TabletMapKt.getTabletMapActivity(fragment).refresh();
        } else {
            MapViewModel model = fragment.mapViewModel;
            if (model != null) {
                fragment.updateMap(model);
            }
        }
    }
}
