/*
 * Applies a move task's camera update to its map at once, without animation, and then runs the
 * task's onComplete. Unlike the animated path, onComplete runs here in every case, including a
 * null update where nothing moves.
 */
package app.googlemap.callbacks;


import app.map.camera.CameraCallback;

import de.talnolor.googlemap.component.GoogleMapComponent;


import com.google.android.gms.maps.GoogleMap;

public final class InstantCameraCallback implements CameraCallback {
    public final GoogleMapComponent.MoveCameraTask owner;

    public InstantCameraCallback(GoogleMapComponent.MoveCameraTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onCameraUpdate(com.google.android.gms.maps.CameraUpdate update) {
        if (update != null) {
            GoogleMap map = this.owner.targetMap;
            com.google.android.gms.common.internal.Preconditions.checkNotNull(update, "CameraUpdate must not be null.");
            map.moveCamera(update);
        }

        if (this.owner.onComplete != null) {
            this.owner.onComplete.run();
        }

    }
}
