/*
 * Swap listener that takes the two Location objects reported by a drag-and-drop swap. It writes
 * them into the shared RequestDispatcher parameters, the first as start and the second as target,
 * and then collapses the request screen.
 */
package app.cache.details;

import app.conn.search.ConnectionRequestParams;
import app.conn.search.RequestDispatcher;
import app.draganddrop.ItemSwapListener;
import de.talnolor.data.Location;

public final class LocationSelectedCallback implements ItemSwapListener {
    public final ConnectionRequestScreen presenter;

    public LocationSelectedCallback(ConnectionRequestScreen plannerFragment) {
        this.presenter = plannerFragment;
    }

    @Override
    public final void onSwap(Object obj, Object obj2) {
        ConnectionRequestScreen plannerFragment = this.presenter;
        // An argument that is not a Location fails here with a ClassCastException, before the
        // parameters are touched.
        Location location = (Location) obj;
        Location location2 = (Location) obj2;
        // Only start and target change; every other field of the current parameters is written
        // back as it was read.
        ConnectionRequestParams current = RequestDispatcher.INSTANCE.getParams();
        current.startLocation = location;
        current.targetLocation = location2;
        RequestDispatcher.INSTANCE.setParams(current);
        plannerFragment.setExpanded(false);
    }
}
