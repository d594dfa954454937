/*
 * Adapts a CircleShape to the wrapper base. build adds the circle's overlay to the map view's
 * overlay manager, getShape and getMapObjectComponent expose the overlay and the circle, and
 * markInvalid and remove both call remove() on the overlay.
 */
package app.map.shape;

import android.content.Context;

import app.map.overlay.MapOverlay;

import de.talnolor.haconmap.view.MapView;
import de.talnolor.maps.marker.MapShapeComponent;

public final class ShapeOverlayAdapter extends ShapeWrapperBase {

    public final CircleShape shape;

    public ShapeOverlayAdapter(CircleShape shapeOptions) {
        super(shapeOptions);
        shape = shapeOptions;
    }

    @Override
    public void build(Context context, MapView map) {
        map.overlayManager.add(shape.shape);
    }

    @Override
    public MapOverlay getShape() {
        return shape.shape;
    }

    @Override
    public MapShapeComponent getMapObjectComponent() {
        return shape;
    }

    @Override
    public void markInvalid() {
        shape.shape.remove();
    }

    @Override
    public void remove() {
        shape.shape.remove();
    }
}
