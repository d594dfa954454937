package app.map.overlay3;

import androidx.lifecycle.Observer;

import app.data.push.Floor;

/**
 * Shows the floor the user chose in the floor chooser; null (the choice reset) takes the layer off.
 */
public final class SelectedRouteObserver implements Observer<Floor> {
    public final IndoorLayerController controller;

    public SelectedRouteObserver(IndoorLayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onChanged(Floor floor) {
        controller.showFloorLayer(floor);
    }
}
