package app.stationtable.ui;

import de.talnolor.data.GeoPoint;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;

public final class StationLocationCallback implements LocationService.LastLocationCallback {

    public final StationLocationHeaderItem locationItem;

    @Override
    public final void set(GeoPositioning geoPositioning) {
        // Without a known position nothing is updated, so the header keeps its previous distance
        // state.
        if (geoPositioning != null) {
            GeoPoint point = geoPositioning.getPoint();
            // Set before visibility is derived, because isDistanceUnknown depends on the current
            // position.
            locationItem.distanceModel.currentPosition = point;
            locationItem.currentPositionData.setValue(point);
            locationItem.distanceVisible.setValue(!locationItem.distanceModel.isDistanceUnknown());
        }
    }

    public StationLocationCallback(StationLocationHeaderItem headerItem) {
        locationItem = headerItem;
    }
}
