/*
 * Holds a screen type together with a location and its TrmLocationType. The one-argument
 * constructor is for requests without a location.
 */
package app.trm;

import de.talnolor.data.Location;
import de.talnolor.trm.TrmLocationType;

public class TrmRequest {
    public int screenType;
    public TrmLocationType locationType;
    public Location location;

    public TrmRequest(int screenType, TrmLocationType locationType, Location location) {
        this.screenType = screenType;
        this.locationType = locationType;
        this.location = location;
    }

    /**
     * Without a location, the type is NONE and the location null.
     */
    public TrmRequest(int screenType) {
        this.screenType = screenType;
        this.locationType = TrmLocationType.NONE;
        this.location = null;
    }
}
