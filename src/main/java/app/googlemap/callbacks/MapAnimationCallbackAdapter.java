package app.googlemap.callbacks;

import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.maps.MapAnimationCallback;

import com.google.android.gms.maps.GoogleMap;

/**
 * Pairs a camera task with the caller's animation callback for the map's animation listener.
 */
public class MapAnimationCallbackAdapter implements GoogleMap.a {
    public final GoogleMapComponent.MoveCameraTask owner;
    public final MapAnimationCallback callback;

    public MapAnimationCallbackAdapter(GoogleMapComponent.MoveCameraTask owner, MapAnimationCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
}
