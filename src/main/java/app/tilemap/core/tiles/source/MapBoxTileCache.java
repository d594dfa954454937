package app.tilemap.core.tiles.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/** The tiles loaded last, kept in memory (at most 64), for the zoom levels between a least and a greatest one. */
public class MapBoxTileCache {

    public final Context context;
    public final int minZoomLevel;
    public final int maxZoomLevel;
    private final LruCache<String, Bitmap> tiles = new LruCache<>(64);

    public MapBoxTileCache(Context context, int minZoomLevel, int maxZoomLevel) {
        this.context = context;
        this.minZoomLevel = minZoomLevel;
        this.maxZoomLevel = maxZoomLevel;
    }

    public Bitmap get(int zoom, int x, int y) {
        return tiles.get(MapBoxTileSource.tilePath(zoom, x, y));
    }

    public void put(int zoom, int x, int y, Bitmap tile) {
        if (tile != null && zoom >= minZoomLevel && zoom <= maxZoomLevel) {
            tiles.put(MapBoxTileSource.tilePath(zoom, x, y), tile);
        }
    }
}
