package app.googlemap.callbacks;

import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.maps.MapAnimationCallback;

import com.google.android.gms.maps.GoogleMap;

/**
 * Pairs a camera task with the caller's animation callback for the map's animation listener.
 */
public class MapAnimationCallbackAdapter implements GoogleMap.CancelableCallback {
    public final GoogleMapComponent.MoveCameraTask owner;
    public final MapAnimationCallback callback;

    public MapAnimationCallbackAdapter(GoogleMapComponent.MoveCameraTask owner, MapAnimationCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /** The camera animation ended: the zoom's callback is told, then the task's own completion runs. */
    @Override
    public void onFinish() {
        if (callback != null) {
            callback.animationFinished();
        }
        if (owner.onComplete != null) {
            owner.onComplete.run();
        }
    }

    /** A stopped animation counts as ended, too. */
    @Override
    public void onCancel() {
        onFinish();
    }
}
