/*
 * Abstract base for shape wrappers: it keeps the data model component given at construction and
 * returns it from getMapObjectComponent. Subclasses supply the remaining MapShapeWrapper and
 * MapObjectHandle methods, such as building on a MapView and returning the overlay.
 */
package app.map.shape;

import de.talnolor.haconmap.view.MapView;
import de.talnolor.maps.marker.MapShapeComponent;
import de.talnolor.maps.marker.MapShapeWrapper;

/**
 * basic wrapper to store the interface holding the data model
 */
public abstract class ShapeWrapperBase implements MapShapeWrapper<MapView>, MapObjectHandle {

    public final MapShapeComponent component;

    public ShapeWrapperBase(MapShapeComponent mapObjectComponent) {
        this.component = mapObjectComponent;
    }

    @Override
    public MapShapeComponent getMapObjectComponent() {
        return component;
    }
}
