package app.googlemap.callbacks;

import de.talnolor.googlemap.component.GoogleMapComponent;

import s.c.a.c.j.b_2;

/**
 * Carries the owning component for the map listener interface it implements.
 */
public final class MapStartListener implements b_2.i {
    public final GoogleMapComponent owner;

    public MapStartListener(GoogleMapComponent owner) {
        this.owner = owner;
    }
}
