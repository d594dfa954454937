package de.talnolor.maps.component;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.MapAnimationCallback;

/**
 * Describes one camera move: the points to show (one point centres the map on it, several are fitted
 * into the view), or the current position, plus the optional zoom, tilt, bearing and padding. A
 * value left unset (null) keeps what the map component chooses.
 */
public class ZoomPositionBuilder {
    private GeoPoint[] bounds;
    private boolean animated = true;
    private boolean zoomCurrentPosition;
    private Float zoom;
    private Float tilt;
    private Float bearing;
    private Integer padding;
    private MapAnimationCallback callback;

    public ZoomPositionBuilder setBounds(GeoPoint... bounds) {
        this.bounds = bounds;
        return this;
    }

    public GeoPoint[] getBounds() {
        return bounds;
    }

    public ZoomPositionBuilder setIsAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public boolean isAnimated() {
        return animated;
    }

    public ZoomPositionBuilder setZoomCurrentPostion(boolean zoomCurrentPosition) {
        this.zoomCurrentPosition = zoomCurrentPosition;
        return this;
    }

    public boolean zoomCurrentPosition() {
        return zoomCurrentPosition;
    }

    public ZoomPositionBuilder setZoom(Float zoom) {
        this.zoom = zoom;
        return this;
    }

    public Float getZoom() {
        return zoom;
    }

    public ZoomPositionBuilder setTilt(float tilt) {
        this.tilt = tilt;
        return this;
    }

    public Float getTilt() {
        return tilt;
    }

    public ZoomPositionBuilder setBearing(float bearing) {
        this.bearing = bearing;
        return this;
    }

    public Float getBearing() {
        return bearing;
    }

    public ZoomPositionBuilder setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public Integer getPadding() {
        return padding;
    }

    public ZoomPositionBuilder setCallback(MapAnimationCallback callback) {
        this.callback = callback;
        return this;
    }

    public MapAnimationCallback getCallback() {
        return callback;
    }
}
