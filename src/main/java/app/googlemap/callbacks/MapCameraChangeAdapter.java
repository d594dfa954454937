package app.googlemap.callbacks;

import de.talnolor.googlemap.component.GoogleMapComponent;

import com.google.android.gms.maps.GoogleMap;

/**
 * Keeps a reference to the owning component for this map listener interface.
 */
public final class MapCameraChangeAdapter implements GoogleMap.OnCameraIdleListener {
    public final GoogleMapComponent owner;

    public MapCameraChangeAdapter(GoogleMapComponent owner) {
        this.owner = owner;
    }

    /** The camera came to rest: the component tells its listener of the new view. */
    @Override
    public void onCameraIdle() {
        GoogleMapComponent.dispatchCameraChange(owner);
    }
}
