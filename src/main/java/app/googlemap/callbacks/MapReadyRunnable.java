package app.googlemap.callbacks;

import de.talnolor.googlemap.component.GoogleMapComponent;

import s.c.a.c.j.b_2;

public final class MapReadyRunnable implements Runnable {
    public final GoogleMapComponent.MapReadyCallback owner;
    public final b_2 map;

    public MapReadyRunnable(GoogleMapComponent.MapReadyCallback owner, b_2 map) {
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
