/*
 * Base for shape wrappers that keeps the shape component passed at construction and returns it;
 * subclasses build and remove the shape on a GoogleMap.
 */
package app.map.marker;

import de.talnolor.maps.marker.MapShapeComponent;
import de.talnolor.maps.marker.MapShapeWrapper;

import com.google.android.gms.maps.GoogleMap;

public abstract class ShapeWrapper implements MapShapeWrapper<GoogleMap> {

    public final MapShapeComponent component;

    public ShapeWrapper(MapShapeComponent mapObjectComponent) {
        this.component = mapObjectComponent;
    }

    @Override
    public MapShapeComponent getMapObjectComponent() {
        return this.component;
    }
}
