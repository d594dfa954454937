/*
 * Returns the fragment's activity as a MapControl and throws UnsupportedOperationException when it
 * is not one; requireActivity itself throws if the fragment has no activity.
 */
package app.ui.base;

import androidx.fragment.app.Fragment;

import app.navigation.MapControl;

public final class TabletMapKt {
    public static final MapControl getTabletMapActivity(Fragment thisRef) {
        Object requireActivity = thisRef.requireActivity();
        if (!(requireActivity instanceof MapControl)) {
            requireActivity = null;
        }
        MapControl tabletMapControl = (MapControl) requireActivity;
        if (tabletMapControl != null) {
            return tabletMapControl;
        }
        throw new UnsupportedOperationException("the activity does not support tablet maps");
    }
}
