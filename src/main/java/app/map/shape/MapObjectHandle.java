/*
 * Lets a caller invalidate a map object and reach the overlay that draws it.
 */
package app.map.shape;

import app.map.overlay.MapOverlay;

public interface MapObjectHandle {
    void markInvalid();

    MapOverlay getShape();
}
