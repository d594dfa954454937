/*
 * Handles a map press on the details screen: it records a map-pressed event, then opens the map if
 * it is already shown, disabling the map action first, or else shows the map fragment.
 */
package app.cache.details;

import de.talnolor.tracking.Webbug;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class MapPressedRunnable implements Runnable {
    public final ConnectionDetailsScreen screen;

    @Override
    public final void run() {
        ConnectionDetailsScreen detailsScreen = this.screen;
        // Presses during an animation are ignored, not queued.
        if (!detailsScreen.animating) {
            Webbug.trackEvent("map-pressed");
            if (detailsScreen.mapShown) {
                detailsScreen.showMapAction.setEnabled(false);
                detailsScreen.openMap();
                return;
            }
            detailsScreen.showMapFragment(true);
        }
    }

    public MapPressedRunnable(ConnectionDetailsScreen screen) {
        this.screen = screen;
    }
}
