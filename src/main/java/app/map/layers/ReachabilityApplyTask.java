/*
 * Runs on the UI thread after a successful fetch and swaps the reachability layer on the map. The
 * previous layer is removed even if the calculation was cancelled meanwhile. An uncancelled run
 * adds the new layer, zooms to the bounding box when one exists and reports true; a cancelled run
 * reports false.
 */
package app.map.layers;

import de.talnolor.maps.component.ZoomPositionBuilder;

public final class ReachabilityApplyTask implements Runnable {
    public final ReachabilityController controller;
    public final ReachabilityController.ReachabilityTileProvider layer;

    public ReachabilityApplyTask(ReachabilityController controller, ReachabilityController.ReachabilityTileProvider layer) {
        this.controller = controller;
        this.layer = layer;
    }

    @Override
    public final void run() {
        ReachabilityController controller = this.controller;
        ReachabilityController.ReachabilityTileProvider oldLayer = layer;
        if (oldLayer != null) {
            controller.mapComponent.removeLayer(oldLayer);
        }
        if (!controller.cancelled) {
            controller.mapComponent.addLayer(controller.reachabilityLayer);
            if (controller.bbox != null) {
                controller.viewModel.applyZoom(new ZoomPositionBuilder().setZoom(null).setBounds(controller.bbox));
            }
            controller.notifyCallback(true);
        } else {
            controller.notifyCallback(false);
        }
    }
}
