package app.core.map.engine.view;

import app.map.overlay.MapOverlay;

/** Told of a tap on a marker; true when the tap was handled (it is then no map tap). */
public interface OnMarkerClickListener {
    boolean onMarkerClick(MapOverlay overlay);
}
