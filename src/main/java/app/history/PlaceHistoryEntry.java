/*
 * History entry for a place request that carries either detailed place info or a summary, plus the
 * connection of its route.
 */
package app.history;

import app.data.push.Connection;
import app.kernel.RequestParams;
import app.kernel.place.PlaceInfo;
import app.kernel.place.PlaceSummary;

public class PlaceHistoryEntry extends HistoryEntry<RequestParams> implements PlaceEntry {

    public PlaceInfo placeInfo;
    public PlaceSummary placeSummary;
    /** The connection of the route, once RelationInfoLoader loaded it (kept in memory only). */
    public Connection connection;

    public PlaceHistoryEntry(String key, RequestParams rp) {
        super(key, rp);
    }


    @Override
    public PlaceInfo getPlaceInfo() {
        return placeInfo;
    }

    @Override
    public PlaceSummary getPlaceSummary() {
        return placeSummary;
    }

    @Override
    public Connection getConnection() {
        return connection;
    }

    @Override
    public RequestParams getReference() {
        return getData();
    }

    /**
     * Setting a non-null summary clears placeInfo, and setPlaceInfo does the reverse, so at most
     * one of them is set through these setters; passing null leaves the other unchanged.
     */
    public PlaceHistoryEntry setPlaceSummary(PlaceSummary placeSummary) {
        this.placeSummary = placeSummary;
        if (placeSummary != null)
            placeInfo = null;
        return this;
    }

    public PlaceHistoryEntry setPlaceInfo(PlaceInfo placeInfo) {
        this.placeInfo = placeInfo;
        if (placeInfo != null)
            placeSummary = null;
        return this;
    }
}
