package app.trm;

import de.talnolor.data.Location;
import de.talnolor.trm.TrmLocationType;

public class TrmRequest {
    public int requestCode;
    public TrmLocationType locationType;
    public Location location;

    public TrmRequest(int requestCode, TrmLocationType locationType, Location location) {
        this.requestCode = requestCode;
        this.locationType = locationType;
        this.location = location;
    }

    /**
     * For requests without a location: the type is NONE and the location is null.
     */
    public TrmRequest(int requestCode) {
        this.requestCode = requestCode;
        this.locationType = TrmLocationType.NONE;
        this.location = null;
    }
}
