/*
 * Menu action body for marking a position. It reads the current center of the map component on the
 * owning observer's map screen and selects the location at that point; when there is no center,
 * nothing happens.
 */
package app.map.screen;

import de.talnolor.data.GeoPoint;
import de.talnolor.map.screen.MapScreen;

import kotlin.jvm.internal.Intrinsics;

public final class CenterMapRunnable implements Runnable {
    public final MarkPositionActionObserver owner;

    public CenterMapRunnable(MarkPositionActionObserver markPositionActionObserver) {
        this.owner = markPositionActionObserver;
    }

    @Override
    public final void run() {
        GeoPoint center = this.owner.mapScreen.getMapComponent().getCenter();
        if (center != null) {
            MapScreen mapScreen = this.owner.mapScreen;
            Intrinsics.checkNotNullExpressionValue(center, "it");
            mapScreen.selectLocationAtPoint(center, true);
        }
    }
}
