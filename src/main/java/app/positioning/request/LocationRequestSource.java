package app.positioning.request;

import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.request.LocationServiceRequest;

/**
 * A position request that only asks the device for a fresh fix: nobody waits for its answer, the
 * location service keeps the fix as its last known position (which the screens then read).
 */
public class LocationRequestSource extends LocationServiceRequest {

    public LocationRequestSource() {
        super(new ILocationServiceListener() {
            @Override
            public void onLocationFound(GeoPositioning position) {
            }

            @Override
            public void onError(ErrorType error) {
            }

            @Override
            public void onTimeout() {
            }
        });
    }

    public static LocationRequestSource createDefault() {
        return new LocationRequestSource();
    }
}
