package app.map.overlay2;

/**
 * Allows to rebuild the overlay.
 */
public interface Refreshable {
    /**
     * Implementations rebuild their map content; LocationOverlay calls refresh().
     */
    void refresh2();
}
