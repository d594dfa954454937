/*
 * Receives a positioning source, one of four outcomes and a changed flag.
 */
package app.home.module;

import de.talnolor.positioning.GeoPositioning;

public interface GeoPositioningListener {

    enum PositioningResult {
        ERROR_NOTFOUND,
        ERROR_INACTIVE,
        TIMEOUT,
        FOUND
    }

    void onPositionResult(GeoPositioning geoPositioning, PositioningResult positioningResult, boolean changed);
}
