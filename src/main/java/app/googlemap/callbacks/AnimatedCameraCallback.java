/*
 * Animates the move task's map to the camera update it receives. Completion is handed to a
 * MapAnimationCallbackAdapter, which notifies the camera event's animation callback and then runs
 * the task's onComplete. A null update skips the animation and the event's callback, and runs
 * onComplete directly if one is set.
 */
package app.googlemap.callbacks;


import app.map.camera.CameraCallback;

import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.maps.MapAnimationCallback;


import com.google.android.gms.maps.GoogleMap;

public final class AnimatedCameraCallback implements CameraCallback {
    public final GoogleMapComponent.MoveCameraTask owner;

    public AnimatedCameraCallback(GoogleMapComponent.MoveCameraTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onCameraUpdate(com.google.android.gms.maps.CameraUpdate update) {
        if (update != null) {
            MapAnimationCallback animationCallback = this.owner.cameraEvent.getCallback();
            GoogleMap target = this.owner.targetMap;
            // The adapter runs onComplete whether the animation finishes or is canceled.
            MapAnimationCallbackAdapter callback = new MapAnimationCallbackAdapter(this.owner, animationCallback);
            com.google.android.gms.common.internal.Preconditions.checkNotNull(update, "CameraUpdate must not be null.");
            target.animateCamera(update, callback);
        } else if (this.owner.onComplete != null) {
            this.owner.onComplete.run();
        }

    }
}
