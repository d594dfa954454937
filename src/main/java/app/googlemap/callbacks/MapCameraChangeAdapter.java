package app.googlemap.callbacks;

import de.talnolor.googlemap.component.GoogleMapComponent;

import com.google.android.gms.maps.GoogleMap;

/**
 * Keeps a reference to the owning component for this map listener interface.
 */
public final class MapCameraChangeAdapter implements GoogleMap.b_3 {
    public final GoogleMapComponent owner;

    public MapCameraChangeAdapter(GoogleMapComponent owner) {
        this.owner = owner;
    }
}
