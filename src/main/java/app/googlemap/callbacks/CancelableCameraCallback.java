/*
 * Guards a camera callback on behalf of a move task. A canceled task drops the update. If the
 * component is not yet added, the task's camera event is stored on it as pending. Otherwise the
 * update goes to the wrapped callback.
 */
package app.googlemap.callbacks;

import app.map.camera.CameraCallback;

import de.talnolor.googlemap.component.GoogleMapComponent;

public final class CancelableCameraCallback implements CameraCallback {
    public final GoogleMapComponent.MoveCameraTask owner;
    public final CameraCallback callback;

    public CancelableCameraCallback(GoogleMapComponent.MoveCameraTask owner, CameraCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onCameraUpdate(com.google.android.gms.maps.CameraUpdate update) {
        if (!this.owner.isCanceled()) {
            if (!this.owner.mapComponent.isAdded()) {
                // Only the event is kept on the component; the update passed in is discarded.
                this.owner.mapComponent.pendingCameraEvent = this.owner.cameraEvent;
            } else {
                this.callback.onCameraUpdate(update);
            }
        }

    }
}
