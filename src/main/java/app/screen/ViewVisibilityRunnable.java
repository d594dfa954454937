/*
 * Switches the nearby-locations screen between its permission message and its refresh layout: when
 * visible is true the message shows and the refresh layout is gone, and otherwise the reverse.
 */
package app.screen;

import app.display.ViewUtils;

public final class ViewVisibilityRunnable implements Runnable {
    public final NearbyLocationsFragment screen;
    public final boolean visible;

    public ViewVisibilityRunnable(NearbyLocationsFragment nearbyLocationsFragment, boolean visible) {
        this.screen = nearbyLocationsFragment;
        this.visible = visible;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NearbyLocationsFragment screen2 = this.screen;
        boolean z = this.visible;
        ViewUtils.setVisibleOrGoneSimple(screen2.permissionMessage, z);
        ViewUtils.setVisibleOrGoneSimple(screen2.refreshLayout, !z);
    }
}
