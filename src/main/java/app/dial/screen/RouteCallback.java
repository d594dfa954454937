/*
 * Turns a completed drag between two dial views into a connection search from the dragged view's
 * location to the target view's location.
 */
package app.dial.screen;

import app.draganddrop.ItemSwapListener;

import de.talnolor.data.Location;

public final class RouteCallback implements ItemSwapListener {
    public final DialRequestFragment fragment;

    public RouteCallback(DialRequestFragment dialRequestFragment) {
        this.fragment = dialRequestFragment;
    }

    @Override
    public final void onSwap(Object from, Object to) {
        DialRequestFragment dialRequestFragment = this.fragment;
        // The values are the drag-and-drop tags set by the adapter: item locations or the current
        // location on the centre view.
        Location origin = (Location) from;
        Location destination = (Location) to;
        int i = DialRequestFragment.DEFAULT_INDEX;
        // Either location may be null when an empty slot is involved; it is passed on unchanged.
        dialRequestFragment.startRequest(origin, destination);
    }
}
