package app.map.overlay;

import android.graphics.Canvas;

import app.core.map.engine.tiles.TileLoader;
import de.talnolor.haconmap.view.MapView;
import map.projection.MapViewHolder;

/**
 * A tile layer on the map view, through its loader. The view fetches no tiles, so the layer shows
 * nothing of its own; repaint, reload and clear redraw the view.
 */
public class RepaintTask extends MapOverlay {

    public final TileLoader loader;
    public final MapViewHolder holder;

    public RepaintTask(TileLoader loader, MapViewHolder holder) {
        this.loader = loader;
        this.holder = holder;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    public void repaint() {
        if (holder != null && holder.mapView != null) {
            holder.mapView.postInvalidate();
        }
    }

    /** The layer's tiles are loaded again (its source changed); then the given task runs, if any. */
    public void reload(Runnable onLoaded) {
        repaint();
        if (onLoaded != null) {
            onLoaded.run();
        }
    }

    /** The layer's loaded tiles are dropped. */
    public void clear() {
        repaint();
    }
}
