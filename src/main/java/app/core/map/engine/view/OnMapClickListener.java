package app.core.map.engine.view;

import de.talnolor.data.GeoPoint;

/** Told of a tap on the map (on no marker), with the point tapped. */
public interface OnMapClickListener {
    void onMapClick(GeoPoint point);
}
