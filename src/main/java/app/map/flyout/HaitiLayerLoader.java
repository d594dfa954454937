/*
 * A Runnable that creates a service area layer for the given layer name under the flyout's map
 * configuration and stores it on the flyout. Only when a layer was created does it add that layer
 * to the map view model and update the layers.
 */
package app.map.flyout;

import app.map.overlay2.MapConfigRegistry;

import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.pojo.HaitiLayer;

public final class HaitiLayerLoader
  implements Runnable {
  public final LocationFlyout owner;
  public final String layerName;

  public HaitiLayerLoader(LocationFlyout flyout, String layerName) {
    this.owner = flyout;
    this.layerName = layerName;
  }

  @Override
  public final void run() {
    owner.haitiLayer = MapConfigRegistry.createServiceAreaLayer(owner.context, owner.mapConfiguration.getName(), layerName);
    if (owner.haitiLayer != null) {
      MapViewModel mapViewModel = owner.mapViewModel;
      HaitiLayer haitiLayer = owner.haitiLayer;
      mapViewModel.layers.add(haitiLayer);
      mapViewModel.updateLayers();
    }
  }
}
