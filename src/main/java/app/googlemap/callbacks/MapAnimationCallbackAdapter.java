package app.googlemap.callbacks;

import de.talnolor.googlemap.component.GoogleMapComponent;
import de.talnolor.maps.MapAnimationCallback;

import s.c.a.c.j.b_2;

/**
 * Pairs a camera task with the caller's animation callback for the map's animation listener.
 */
public class MapAnimationCallbackAdapter implements b_2.a {
    public final GoogleMapComponent.MoveCameraTask owner;
    public final MapAnimationCallback callback;

    public MapAnimationCallbackAdapter(GoogleMapComponent.MoveCameraTask owner, MapAnimationCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
}
