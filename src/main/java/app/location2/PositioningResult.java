/*
 * Immutable holder pairing a GeoPositioning fix with an integer code, both assigned once in the
 * constructor.
 */
package app.location2;

import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;

public class PositioningResult {
    public final int code;
    public final GeoPositioning positioning;

    public PositioningResult(GeoPositioning positioning, int code, ILocationServiceListener.ErrorType errorType) {
        this.code = code;
        this.positioning = positioning;
    }
}
