package app.map.overlay3;

import androidx.lifecycle.Observer;

import app.binding.SingleEvent;

import de.talnolor.maps.events.CameraEvent;

/**
 * Keeps the controller's camera, which decides the zoom and the centre the floors are offered for.
 * Every camera event counts, however many others have handled it.
 */
public final class MobilityMapObserver implements Observer<SingleEvent<CameraEvent>> {
    public final IndoorLayerController controller;

    public MobilityMapObserver(IndoorLayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onChanged(SingleEvent<CameraEvent> event) {
        if (event != null) {
            controller.cameraEvent = event.content;
        }
    }
}
