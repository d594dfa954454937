/*
 * Starts a location search for a tapped Take-Me-There item by handing its location to the
 * fragment's LocationSearchHelper.
 */
package app.tripplanner.ui;

import android.view.View;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.ui.ralnevik.view.RalneVikView;

public final class LocationClickListener implements RalneVikView.OnItemClickListener {
    public final DragAndDropFragment fragment;

    public LocationClickListener(DragAndDropFragment dragAndDropFragment) {
        this.fragment = dragAndDropFragment;
    }

    @Override // de.talnolor.ui.ralnevik.view.RalneVikView.OnItemClickListener
    public final void onItemClick(View view, RalneVikItem finalRalneVikItem) {
        // locationHelper must be set on the fragment before any click, as it is used without a
        // null check.
        this.fragment.locationHelper.search(finalRalneVikItem.getLocation());
    }
}
