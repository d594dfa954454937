package de.talnolor.maps.marker;

import android.content.Context;

/**
 * Draws one shape on a map of type M: build puts it on the map, remove takes it off, and
 * markInvalid marks it to be drawn anew. The shape's settings are its component's.
 */
public interface MapShapeWrapper<M> {

    void build(Context context, M map);

    MapShapeComponent getMapObjectComponent();

    void markInvalid();

    void remove();
}
