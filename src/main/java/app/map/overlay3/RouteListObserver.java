package app.map.overlay3;

import androidx.lifecycle.Observer;

import de.talnolor.maps.LocationParams;

import java.util.Vector;

/**
 * Offers the floors anew whenever the mobility layer's locations change: those in view, with the
 * focused connection's, are the candidates.
 */
public final class RouteListObserver implements Observer<Vector<LocationParams>> {
    public final IndoorLayerController controller;

    public RouteListObserver(IndoorLayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onChanged(Vector<LocationParams> locations) {
        controller.updateFloors(controller.getVisibleLocations(locations));
    }
}
