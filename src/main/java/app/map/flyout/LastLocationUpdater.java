/*
 * Receives the last known position for a LocationFlyout, writes it into the flyout's location view
 * model and refreshes the header. When quick walk is enabled and the location can be selected on
 * the map, it also decides whether the quick walk button is shown.
 */
package app.map.flyout;

import android.view.View;

import de.talnolor.android.map.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;
import de.talnolor.utils.GeoUtils;

public final class LastLocationUpdater
  implements LocationService.LastLocationCallback {
  public final LocationFlyout owner;
  public final Location location;

  public LastLocationUpdater(LocationFlyout flyout, Location location) {
    this.owner = flyout;
    this.location = location;
  }

  @Override
  public final void set(GeoPositioning position) {
    this.owner.locationViewModel.geoPoint = position != null ? position.getPoint() : null;
    if (this.owner.locationHeader != null) {
      this.owner.locationHeader.refresh();
    }

    if (owner.mapConfiguration.isQuickWalkButtonEnabled() && location.isMapSelectable()) {
      // The button is shown only for a location that was not the current position, with meter
      // accuracy within the configured maximum (50 by default) and a distance within the
      // configured maximum (1000 by default). For example, accuracy 30 at distance 800 passes,
      // while accuracy 60 does not.
      boolean showQuickWalk = position != null
              && !location.getWasCurrentPosition()
              && (position.getAccuracyType() == GeoPositioning.AccuracyType.METERS
                && position.getAccuracy() <= MainConfig.instance.store.getInt("QUICK_WALK_BUTTON_FLYOUT_MAX_ACCURACY", 50))
              && GeoUtils.getDistance(position.getPoint(), location.getPoint()) <= MainConfig.instance.store.getInt("QUICK_WALK_BUTTON_FLYOUT_MAX_DISTANCE", 1000);
      // The footer is only made visible here, never hidden, and only when updateButtonVisibility
      // returns true.
      if (owner.updateButtonVisibility(R.id.button_map_flyout_mobilitymap_quickwalk, showQuickWalk) &&
              (owner.footerView.getVisibility() != View.VISIBLE)) {
        owner.footerView.setVisibility(View.VISIBLE);
      }
    }
  }
}
