package app.location2.reverse;

import de.talnolor.data.Location;

/** Told what lies at the point a ReverseGeocoder looked up. */
public interface ReverseGeocodeCallback {
    void onLocationResolved(Location location);
}
