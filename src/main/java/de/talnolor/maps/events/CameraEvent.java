package de.talnolor.maps.events;

import app.base.Handleable;

import de.talnolor.data.GeoPoint;

/**
 * Abstract base class for all events thrown by a map concerning it's camera position
 */
public abstract class CameraEvent extends Handleable {

    /**
     * Public and not final, so it can change after construction.
     */
    public boolean animated;

    public CameraEvent(boolean animated) {
        this.animated = animated;
    }

    /**
     * @return The center {@link GeoPoint} of the new camera position.
     */
    public abstract GeoPoint getCenter();

    /**
     * @return The top-left and the bottom-right points of the visible bounding box.
     */
    public abstract GeoPoint[] getBounds();

    /**
     * Tilt, bearing and zoom describe the new camera position, like getCenter.
     */
    public abstract float getTilt();

    public abstract float getBearing();

    public abstract float getZoom();

    public boolean isAnimated() {
        return animated;
    }

}
