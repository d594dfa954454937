package de.talnolor.haconmap.view;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.MapAnimationCallback;

/** Moves the map view's camera. */
public final class MapController {

    public final MapView map;

    public MapController(MapView map) {
        this.map = map;
    }

    public void setCenter(GeoPoint center) {
        map.setCenter(center);
    }

    /** Moves the camera to the point (at once: this view does not animate) and tells the callback. */
    public void animateTo(GeoPoint center, MapAnimationCallback callback) {
        map.setCenter(center);
        if (callback != null) {
            callback.animationFinished();
        }
    }
}
