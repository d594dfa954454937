/*
 * Marker contract exposing the backing Google Maps marker and invalidation.
 */
package app.map.marker;

import de.talnolor.maps.marker.MapMarker;

import com.google.android.gms.maps.model.Marker;

public interface MarkerHandle extends MapMarker {

    Marker getGoogleMarker();


    void markInvalid();
}
