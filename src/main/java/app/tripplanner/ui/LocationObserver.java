/*
 * Puts the view model's selected location into the adapter as its current position and refreshes
 * the list.
 */
package app.tripplanner.ui;

import de.talnolor.data.Location;

import androidx.lifecycle.Observer;

import app.draganddrop.list.DragAndDropAdapter;

public final class LocationObserver implements Observer {
    public final DragAndDropFragment fragment;

    public LocationObserver(DragAndDropFragment dragAndDropFragment) {
        this.fragment = dragAndDropFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        DragAndDropFragment dragAndDropFragment = this.fragment;
        Location location = (Location) obj;
        DragAndDropAdapter dragAndDropAdapter = dragAndDropFragment.adapter;
        Location location2 = dragAndDropAdapter.currentPosition;
        dragAndDropAdapter.currentPosition = location;
        // If the position appears or disappears, the whole list is refreshed; if it only changes,
        // row 0 is rebound. E.g. null to A refreshes everything, while A to B rebinds row 0.
        if (location2 == null || location == null) {
            dragAndDropAdapter.notifyDataSetChanged();
        } else {
            dragAndDropAdapter.notifyItemChanged(0);
        }
    }
}
