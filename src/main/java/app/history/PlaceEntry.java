package app.history;

import app.data.push.Connection;
import app.kernel.RequestParams;
import app.kernel.place.PlaceInfo;
import app.kernel.place.PlaceSummary;

/**
 * A history entry that stands for a place search kept with the data found for it, as opposed to
 * a plain entry of a location, a connection or a request; history lists tell the two apart by
 * this type.
 */
public interface PlaceEntry {

    /** The departures kept for a station board, or null. */
    PlaceInfo getPlaceInfo();

    /** The plan data kept for a connection search, or null. */
    PlaceSummary getPlaceSummary();

    /** The connection kept for a route (RelationInfoLoader loads it), or null while none is. */
    Connection getConnection();

    /** The search the entry stands for, which its connection is loaded for. */
    RequestParams getReference();
}
