package app.core.map.engine.view;

import de.talnolor.data.GeoPoint;

/** Told of a long press on the map, with the point pressed. */
public interface OnMapLongClickListener {
    void onMapLongClick(GeoPoint point);
}
