/*
 * Sets a journey marker's z-index again as a deferred Runnable. The value is the base from the
 * marker's journey parameters plus its position in steps of 1/256, the same formula
 * AddJourneyMarkerTask uses.
 */
package app.map.overlay3;

import de.talnolor.maps.marker.MapMarker;

public final class ZIndexTask implements Runnable {
    public final MapMarker marker;
    public final int zIndex;

    public ZIndexTask(MapMarker mapMarker, int zIndex) {
        this.marker = mapMarker;
        this.zIndex = zIndex;
    }

    @Override
    public final void run() {
        // each position adds 1/256 to the base z-index
        this.marker.setZIndex(this.marker.getJourneyParams().getZIndex() + (this.zIndex * 0.00390625f));
    }
}
