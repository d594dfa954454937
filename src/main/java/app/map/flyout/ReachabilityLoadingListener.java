/*
 * Handles a reachability load result for a LocationFlyout. Success only ends the legend's loading
 * state. Failure clears the pending reload, hides the legend, refreshes the layout and deselects
 * the reachability footer button.
 */
package app.map.flyout;

import android.view.View;

import app.display.ViewUtils;
import app.map.layers.ReachabilityController;

import de.talnolor.android.map.R;

public final class ReachabilityLoadingListener
  implements ReachabilityController.ReachabilityCallback {
  public final LocationFlyout owner;

  public ReachabilityLoadingListener(LocationFlyout flyout) {
    this.owner = flyout;
  }

  @Override
  public final void onResult(boolean success) {
    LocationFlyout flyout = this.owner;
    View view = flyout.footerView.findViewById(R.id.button_map_flyout_mobilitymap_reachability);
    if (success) {
      this.owner.reachabilityLegend.setLoading(false);
    } else {
      this.owner.reloadPending = false;
      ViewUtils.setVisibleOrGoneSimple(this.owner.reachabilityLegend, false);
      this.owner.refreshLayout();
      view.setSelected(false);
    }
  }
}
