package app.googlemap.callbacks;

import de.talnolor.googlemap.component.GoogleMapComponent;

import s.c.a.c.j.b_2;

/**
 * Carries the owning component for the map listener interface it implements.
 */
public final class MapClickAdapter implements b_2.h {
    public final GoogleMapComponent owner;

    public MapClickAdapter(GoogleMapComponent owner) {
        this.owner = owner;
    }
}
