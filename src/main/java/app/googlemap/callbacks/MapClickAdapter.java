package app.googlemap.callbacks;

import de.talnolor.googlemap.component.GoogleMapComponent;

import com.google.android.gms.maps.GoogleMap;

/**
 * Carries the owning component for the map listener interface it implements.
 */
public final class MapClickAdapter implements GoogleMap.h {
    public final GoogleMapComponent owner;

    public MapClickAdapter(GoogleMapComponent owner) {
        this.owner = owner;
    }
}
