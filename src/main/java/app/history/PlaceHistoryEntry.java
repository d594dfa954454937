package app.history;

import app.kernel.RequestParams;
import app.kernel.place.PlaceInfo;
import app.kernel.place.PlaceSummary;

/**
 * placeInfo and placeSummary are kept mutually exclusive by their setters.
 */
public class PlaceHistoryEntry extends HistoryEntry<RequestParams> implements PlaceEntry {

    public PlaceInfo placeInfo;
    public PlaceSummary placeSummary;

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

    public PlaceHistoryEntry setPlaceSummary(PlaceSummary placeSummary) {
        this.placeSummary = placeSummary;
        // Only a non-null summary clears placeInfo; passing null leaves placeInfo as it was.
        if (placeSummary != null)
            placeInfo = null;
        return this;
    }

    public PlaceHistoryEntry setPlaceInfo(PlaceInfo placeInfo) {
        this.placeInfo = placeInfo;
        // Only a non-null info clears placeSummary.
        if (placeInfo != null)
            placeSummary = null;
        return this;
    }
}
