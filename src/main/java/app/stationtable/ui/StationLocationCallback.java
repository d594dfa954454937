/*
 * Receives the last known device position and writes it into a location header item. The point is
 * stored in the item's data and its LiveData, and favorite is set to the opposite of
 * isCurrentPosition. A null position leaves the item unchanged.
 */
package app.stationtable.ui;

import de.talnolor.data.GeoPoint;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;

public final class StationLocationCallback implements LocationService.LastLocationCallback {

    public final LocationGroupHeaderItem locationItem;

    @Override
    public final void set(GeoPositioning geoPositioning) {
        if (geoPositioning != null) {
            GeoPoint point = geoPositioning.getPoint();
            // Set before visibility is derived, because isCurrentPosition depends on the current
            // position.
            locationItem.data.geoPoint = point;
            locationItem.geoPoint.setValue(point);
            locationItem.favorite.setValue(!locationItem.data.isCurrentPosition());
        }
    }

    public StationLocationCallback(LocationGroupHeaderItem headerItem) {
        locationItem = headerItem;
    }
}
