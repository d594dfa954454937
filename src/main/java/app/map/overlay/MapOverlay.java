package app.map.overlay;

import android.graphics.Canvas;
import android.view.MotionEvent;

import de.talnolor.haconmap.view.MapView;

/**
 * Something the map view draws over its map: lines, circles, markers, tiles. The view draws its
 * overlays by rising z-index, skipping the invisible ones; an overlay added to a view can take
 * itself off again.
 */
public abstract class MapOverlay {

    public float zIndex;
    public boolean visible = true;
    /** The view the overlay was added to, null while on none. */
    public MapView mapView;

    /**
     * Draws the overlay for the current map state; the view asks twice, first for the shadow.
     */
    public abstract void draw(Canvas canvas, MapView mapView, boolean shadow);

    /** Draws what lies above all overlays (a marker's bubble); nothing unless an overlay has it. */
    public void drawBubble(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /** Whether the touch hits the overlay (markers: their icon or bubble). */
    public boolean hitTest(MotionEvent event, MapView mapView) {
        return false;
    }

    public void setSelected(boolean selected) {
    }

    public float getZIndex() {
        return zIndex;
    }

    /** Takes the overlay off the view it was added to. */
    public void remove() {
        MapView view = mapView;
        if (view != null) {
            view.overlayManager.remove(this);
        }
    }
}
