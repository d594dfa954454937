package app.core.map.engine.tiles;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.core.map.engine.tiles.source.TileOverlaySource;
import de.talnolor.haconmap.view.MapView;

/**
 * Loads a tile layer's tiles for a map view from its source, through the ways added (file system,
 * zip archive, download) in that order. This map view fetches no tiles, so the loader keeps the
 * layer's set-up only.
 */
public final class TileLoader {

    public final Context context;
    public final TileOverlaySource source;
    public final MapView mapView;
    public final List<TileSourceOptions.Mode> modes = new ArrayList<>();

    public TileLoader(Context context, TileOverlaySource source, MapView mapView) {
        this.context = context;
        this.source = source;
        this.mapView = mapView;
    }

    public void addSource(TileSourceOptions.Mode mode) {
        if (!modes.contains(mode)) {
            modes.add(mode);
        }
    }
}
