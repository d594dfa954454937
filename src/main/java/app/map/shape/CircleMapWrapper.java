/*
 * Builds a polyline overlay on a MapView from a ShapeOverlay's data and takes it off again. build
 * creates the overlay only when the component has no shapeView yet. It copies points, widths,
 * colors, z-index and style into it, adds it to the map's overlays and remembers that map. remove
 * takes the overlay off the remembered map and clears the component's shapeView, so a later build
 * creates a fresh one. The component's shapeView field is the shared state: non-null means an
 * overlay exists.
 */
package app.map.shape;

import android.content.Context;
import android.graphics.Color;

import app.map.overlay.MapOverlay;
import app.map.overlay.PolylineView;
import de.talnolor.haconmap.view.MapView;
import de.talnolor.maps.marker.MapShapeComponent;

public final class CircleMapWrapper extends ShapeWrapperBase {

    /**
     * The base class stores this same object as a plain MapShapeComponent; this field keeps the
     * ShapeOverlay type so build can read the overlay data fields directly.
     */
    public final ShapeOverlay mapObjectComponent;

    /**
     * Set only when build creates an overlay; remove needs it to know which map's overlay list to
     * take the view out of.
     */
    private MapView map;

    public CircleMapWrapper(ShapeOverlay mapObjectComponent) {
        super(mapObjectComponent);
        this.mapObjectComponent = mapObjectComponent;
    }

    @Override
    public void build(Context context, MapView map) {
        ShapeOverlay component = this.mapObjectComponent;
        // Guards against adding a second overlay to the map when build is called again while one
        // already exists.
        if (component.shapeView == null) {
            if (component.hasOutline) {
                PolylineView shapeView = new PolylineView(component.points, component.width, component
                        .color, component.outlineWidth, component.outlineColor);
                component.shapeView = shapeView;
            } else {
                // Without an outline, the outline width passed is 0, so the black outline color
                // has no visible width.
                PolylineView shapeView = new PolylineView(component.points, component.width, component.color, 0, Color.BLACK);
                component.shapeView = shapeView;
            }

            component.shapeView.zIndex = component.zIndex;

            component.shapeView.setStyle(component.style);

            map.overlays.add(component.shapeView);
            this.map = map;
        }
    }

    public void remove() {
        ShapeOverlay component = this.mapObjectComponent;
        PolylineView shapeView = component.shapeView;
        // If build never ran, map is null and nothing is removed from a map, but shapeView is
        // still cleared below.
        if (shapeView != null && this.map != null) {
            this.map.overlays.remove(shapeView);
        }
        component.shapeView = null;
    }

    @Override
    public void markInvalid() {
        this.mapObjectComponent.markInvalid();
    }

    @Override
    public MapShapeComponent getMapObjectComponent() {
        return this.mapObjectComponent;
    }

    @Override
    public MapOverlay getShape() {
        return this.mapObjectComponent.shapeView;
    }
}
