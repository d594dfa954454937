/*
 * Observes camera events and keeps the map's compass arrow in step with them: the arrow is hidden
 * when both bearing and tilt are zero, and otherwise it is shown and turned against the camera
 * bearing. Nothing happens when the view model is gone, when there is no arrow view, or when the
 * map configuration allows neither rotation nor tilt.
 */
package app.map.ui;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.data.MapConfiguration;
import de.talnolor.maps.events.CameraEvent;
import de.talnolor.maps.view.DefaultMapContent;

import java.lang.ref.WeakReference;

import androidx.lifecycle.Observer;

public final class CompassCameraListener implements Observer {
    public final DefaultMapContent mapContent;

    public CompassCameraListener(DefaultMapContent defaultMapContent) {
        this.mapContent = defaultMapContent;
    }

    @Override
    public final void onChanged(Object obj) {
        boolean rotationEnabled;
        DefaultMapContent defaultMapContent = this.mapContent;
        CameraEvent cameraEvent = (CameraEvent) obj;
        // The view model is held weakly and may already have been collected; a missing reference
        // skips the update.
        WeakReference<MapViewModel> weakReference = defaultMapContent.modelRef;
        MapViewModel mapViewModel = null;
        if (weakReference != null) {
            mapViewModel = weakReference.get();
        }
        boolean tiltEnabled = true;
        if (mapViewModel != null && defaultMapContent.arrowView != null) {
            MapConfiguration mapConfiguration = mapViewModel.mapConfiguration.getValue();
            if (mapConfiguration == null || !mapConfiguration.isRotationEnabled()) {
                rotationEnabled = false;
            } else {
                rotationEnabled = true;
            }
            // A missing configuration counts as disabled for both the rotation check and the tilt
            // check.
            if (!rotationEnabled) {
                MapConfiguration mapConfiguration2 = mapViewModel.mapConfiguration.getValue();
                if (mapConfiguration2 == null || !mapConfiguration2.isTiltEnabled()) {
                    tiltEnabled = false;
                }
                if (!tiltEnabled) {
                    return;
                }
            }
            // Example: bearing 90 with tilt 0 shows the arrow turned to -90, while bearing 0 with
            // tilt 0 hides it; visibility 8 is View.GONE and 0 is View.VISIBLE.
            if (cameraEvent.getBearing() == 0.0f && cameraEvent.getTilt() == 0.0f) {
                defaultMapContent.arrowView.setVisibility(8);
                return;
            }
            defaultMapContent.arrowView.setVisibility(0);
            defaultMapContent.arrowView.setOrientation(-cameraEvent.getBearing());
        }
    }
}
