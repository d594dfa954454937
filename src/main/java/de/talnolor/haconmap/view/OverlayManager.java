package de.talnolor.haconmap.view;

import android.graphics.Canvas;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.map.overlay.MapOverlay;

/**
 * The overlays of a map view: the base map's tiles at the bottom, the added overlays (lines,
 * circles, tile layers) above them and the markers on top.
 */
public final class OverlayManager {

    /** The base map: a plain ground with the view's base tiles, if it has a tile source; hidden for maps without one. */
    public final MapOverlay tilesOverlay = new MapOverlay() {
        @Override
        public void draw(Canvas canvas, MapView mapView, boolean shadow) {
            if (!shadow) {
                canvas.drawColor(MapView.GROUND_COLOR);
                mapView.drawBaseTiles(canvas);
            }
        }
    };
    public final List<MapOverlay> overlays = new CopyOnWriteArrayList<>();
    public final List<MapOverlay> markers = new CopyOnWriteArrayList<>();
    private final MapView mapView;

    public OverlayManager(MapView mapView) {
        this.mapView = mapView;
    }

    public void add(MapOverlay overlay) {
        if (overlay != null && !overlays.contains(overlay)) {
            overlays.add(overlay);
            overlay.mapView = mapView;
            mapView.postInvalidate();
        }
    }

    /** Takes the overlay or marker off the view. */
    public void remove(MapOverlay overlay) {
        if (overlay != null && (overlays.remove(overlay) | markers.remove(overlay))) {
            overlay.mapView = null;
            mapView.postInvalidate();
        }
    }
}
