package app.googlemap.callbacks;

import de.talnolor.googlemap.component.GoogleMapComponent;

import com.google.android.gms.maps.GoogleMap;

/**
 * Carries the owning component for the map listener interface it implements.
 */
public final class MapStartListener implements GoogleMap.i {
    public final GoogleMapComponent owner;

    public MapStartListener(GoogleMapComponent owner) {
        this.owner = owner;
    }
}
