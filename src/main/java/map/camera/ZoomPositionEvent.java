package map.camera;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.maps.events.CameraEvent;

/**
 * Camera move to a fixed centre. Zoom, bearing and bounds are read from the builder.
 */
public class ZoomPositionEvent extends CameraEvent {
    public GeoPoint center;
    public ZoomPositionBuilder builder;

    /**
     * builder must not be null: its animation flag is read here, and the getters read it later.
     */
    public ZoomPositionEvent(GeoPoint center, ZoomPositionBuilder builder) {
        super(builder.isAnimated());
        this.center = center;
        this.builder = builder;
    }

    /**
     * Returns the bounds of the builder.
     */
    @Override
    public GeoPoint[] getBounds() {
        return builder.getBounds();
    }

    /**
     * Returns the target position of the camera.
     */
    @Override
    public GeoPoint getCenter() {
        return center;
    }

    /**
     * Returns the zoom level of the camera, or 0 if none is set.
     */
    @Override
    public float getZoom() {
        return builder.getZoom() != null ? builder.getZoom() : 0;
    }

    @Override
    public float getTilt() {
        // not implemented
        return 0;
    }

    /**
     * Returns the orientation of the camera, or 0 if none is set.
     */
    @Override
    public float getBearing() {
        return builder.getBearing() != null ? builder.getBearing().floatValue() : 0;
    }

    /**
     * Hook called with the live view before the event is used.
     */
    public void applyToMap(MapView mapView) {
        // nothing to do here, subclasses may adjust the builder
    }
}
