package app.location.proxy;

import de.talnolor.data.Location;

/**
 * Indicates a LocationSetter that sets locations into some context.
 */
public interface LocationSetter {

    /**
     * Called to inform a listener about a location take over by the user.
     *
     * @param location Location to be used
     * @param mode     identifying mode/location type
     */
    void setLocation(Location location, int mode);

}
