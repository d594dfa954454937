package app.map.overlay;

/**
 * Constants of the map's overlay drawing.
 */
public final class DrawingConstants {

    /** Overlays are drawn in rising order of their z-index (1 for rising, as Float.compare sorts). */
    public static final int ORDER = 1;

    private DrawingConstants() {
    }
}
