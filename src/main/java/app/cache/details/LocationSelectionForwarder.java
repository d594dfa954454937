/*
 * Forwards each setLocation call, with its location and index unchanged, to the location input
 * held by the screen's requestActions.
 */
package app.cache.details;

import app.location.proxy.LocationSetter;
import de.talnolor.data.Location;

public final class LocationSelectionForwarder implements LocationSetter {
    public final ConnectionRequestScreen screen;

    public LocationSelectionForwarder(ConnectionRequestScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void setLocation(Location location, int index) {
        screen.requestActions.locationInput.setLocation(location, index);
    }
}
