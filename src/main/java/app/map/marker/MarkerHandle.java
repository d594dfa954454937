package app.map.marker;

import de.talnolor.maps.marker.MapMarker;

import s.c.a.c.j.j.j;

/**
 * A map marker that exposes its live map object, which markInvalid detaches.
 */
public interface MarkerHandle extends MapMarker {

    j getGoogleMarker();


    void markInvalid();
}
