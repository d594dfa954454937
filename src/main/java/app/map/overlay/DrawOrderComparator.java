/*
 * Orders MapOverlay objects by ascending zIndex through one shared instance, so an overlay with
 * zIndex 1 sorts before one with zIndex 2; overlays with equal zIndex compare as 0.
 */
package app.map.overlay;

import java.util.Comparator;

public final class DrawOrderComparator implements Comparator {

    public static final DrawOrderComparator INSTANCE;

    static {
        INSTANCE = new DrawOrderComparator();
    }

    @Override
    public final int compare(Object first, Object second) {
        MapOverlay firstOverlay = (MapOverlay) first;
        MapOverlay secondOverlay = (MapOverlay) second;
        // value is not used
        int order = DrawingConstants.ORDER;
        // Float.compare also places NaN after every other value and -0.0 before 0.0.
        return Float.compare(firstOverlay.getZIndex(), secondOverlay.getZIndex());
    }
}
