/*
 * Finishes a component's setup once its GoogleMap exists. It stores the map, lets the component
 * configure it, and only after that tells the component's callback, if one is set, that the map is
 * ready.
 */
package app.googlemap.callbacks;

import de.talnolor.googlemap.component.GoogleMapComponent;

import com.google.android.gms.maps.GoogleMap;

public final class MapReadyRunnable implements Runnable {
    public final GoogleMapComponent.MapReadyCallback owner;
    public final GoogleMap map;

    public MapReadyRunnable(GoogleMapComponent.MapReadyCallback owner, GoogleMap map) {
        this.owner = owner;
        this.map = map;
    }

    @Override
    public final void run() {
        this.owner.mapComponent.setGoogleMap(this.map);
        this.owner.mapComponent.setUpMap();
        if (this.owner.mapComponent.callback != null) {
            this.owner.mapComponent.callback.onMapReady();
        }

    }
}
