/*
 * When a map animation finishes, stores the map component's current zoom level and center on the
 * walk directions flyout as its last zoom and last center.
 */
package app.map.flyout;

import de.talnolor.maps.MapAnimationCallback;

public final class ZoomCenterTracker
  implements MapAnimationCallback {
  public final WalkDirectionsFlyout owner;

  public ZoomCenterTracker(WalkDirectionsFlyout flyout) {
    this.owner = flyout;
  }

  @Override
  public final void animationFinished() {
    WalkDirectionsFlyout walkDirectionsFlyout = this.owner;
    walkDirectionsFlyout.lastZoom = walkDirectionsFlyout.mapComponent.getZoomLevel();
    walkDirectionsFlyout = this.owner;
    walkDirectionsFlyout.lastCenter = walkDirectionsFlyout.mapComponent.getCenter();
  }
}
