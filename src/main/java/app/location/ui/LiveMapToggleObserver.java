/*
 * Reacts to a Boolean that toggles the live map. While it is true, the map fragment goes into its
 * container, the map centers on any selected location and the screen becomes the map's listener.
 * Otherwise the fragment is removed and the listener is cleared. A null value is handled like
 * false.
 */
package app.location.ui;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.location.LocationScreen;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

/**
 * Shows or hides the live map of the location screen.
 */
public final class LiveMapToggleObserver implements Observer {
    public final LocationScreen screen;

    public LiveMapToggleObserver(LocationScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onChanged(Object o) {
        final LocationScreen target = screen;
        Boolean visible = (Boolean) o;
        boolean visibleVal = visible != null ? visible : false;
        // The two menu items are always opposite, so the one offered is the view that is not
        // shown.
        target.listMenuItem.setVisible(visibleVal);
        target.mapMenuItem.setVisible(!visibleVal);
        if (visible != null && visible) {
            androidx.fragment.app.FragmentManager childFragmentManager = target.getChildFragmentManager();
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            // replace rather than add takes out whatever fragment already sits in the container,
            // so repeated true values do not stack map fragments.
            transaction.replace(R.id.fragment_stationtable_livemap, target.livemapScreen);
            transaction.commit();
            Location location = target.stationTableViewModel.stationTableHandler.sources.selectedLocation.getValue();
            if (location != null) {
                // The map centers on the selected location when there is one.
                target.mapViewModel.select(location, false, true);
            }
            // commit only schedules the transaction, so the listener is set before the fragment is
            // necessarily attached.
            target.livemapScreen.mapListener = target;
        } else {
            androidx.fragment.app.FragmentManager childFragmentManager = target.getChildFragmentManager();
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.remove(target.livemapScreen);
            transaction.commit();
            // The screen stops being the map listener while the map fragment is detached.
            target.livemapScreen.mapListener = null;
        }
    }
}
