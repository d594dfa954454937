package app.googlemap.callbacks;

import de.talnolor.googlemap.component.GoogleMapComponent;

import s.c.a.c.j.b_2;

/**
 * Keeps a reference to the owning component for this map listener interface.
 */
public final class MapCameraChangeAdapter implements b_2.b_3 {
    public final GoogleMapComponent owner;

    public MapCameraChangeAdapter(GoogleMapComponent owner) {
        this.owner = owner;
    }
}
