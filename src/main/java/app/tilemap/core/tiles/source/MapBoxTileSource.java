package app.tilemap.core.tiles.source;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Tiles in the z/x/y.png layout, between a least and a greatest zoom level, of a given side in
 * pixels.
 */
public abstract class MapBoxTileSource {

    public final Context context;
    public final int minZoomLevel;
    public final int maxZoomLevel;
    public final int tileSize;

    protected MapBoxTileSource(Context context, int minZoomLevel, int maxZoomLevel, int tileSize) {
        this.context = context;
        this.minZoomLevel = minZoomLevel;
        this.maxZoomLevel = maxZoomLevel;
        this.tileSize = tileSize;
    }

    /** The tile's path in the layout. */
    public static String tilePath(int zoom, int x, int y) {
        return zoom + "/" + x + "/" + y + ".png";
    }

    /** The tile as stored, null if the source does not hold it. */
    public abstract Bitmap loadTile(int zoom, int x, int y);

    /** Where a missing tile can be downloaded from, null if nowhere. */
    public String getDownloadUrl(int zoom, int x, int y) {
        return null;
    }

    /** Keeps a downloaded tile for later; false if the source cannot. */
    public boolean storeTile(int zoom, int x, int y, byte[] png) {
        return false;
    }
}
