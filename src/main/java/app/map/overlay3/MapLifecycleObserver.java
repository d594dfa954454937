/*
 * Ties the live map manager to a lifecycle. On resume it marks the manager active, updates its
 * refresh state and shows the network layer. On pause it marks the manager inactive, clears the
 * markers and hides the layer. All other lifecycle events are ignored.
 */
package app.map.overlay3;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class MapLifecycleObserver implements LifecycleEventObserver {
    public final LiveMapManager controller;

    public MapLifecycleObserver(LiveMapManager controller) {
        this.controller = controller;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        LiveMapManager controller = this.controller;
        if (event == Lifecycle.Event.ON_RESUME) {
            controller.active = true;
            controller.updateRefreshState();
            controller.setNetworkLayerVisible(true);
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            controller.active = false;
            controller.clearMarkers();
            controller.setNetworkLayerVisible(false);
        }
    }
}
