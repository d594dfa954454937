package app.map.flyout;

import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;

/**
 * Writes the last known position into SimpleLocationFlyout's model, and null clears it. refresh()
 * creates that model before this callback is made.
 */
public final class LocationUpdateCallback
  implements LocationService.LastLocationCallback {
  public final SimpleLocationFlyout owner;

  public LocationUpdateCallback(SimpleLocationFlyout flyout) {
    this.owner = flyout;
  }

  @Override
  public final void set(GeoPositioning positioning) {
    this.owner.locationModel.geoPoint = positioning != null ? positioning.getPoint() : null;
    if (this.owner.headerLocationView != null) {
      this.owner.headerLocationView.refresh();
    }
  }
}
