package app.core.map.engine.tiles.source;

import android.content.Context;

import de.talnolor.maps.TileUrlProvider;

/** A tile layer's source: the layer's tile addresses within the zoom range the map view shows them at. */
public final class TileOverlaySource {

    public final Context context;
    public final TileUrlProvider tileUrlProvider;
    public final int minZoomLevel;
    public final int maxZoomLevel;

    public TileOverlaySource(Context context, TileUrlProvider tileUrlProvider, int minZoomLevel, int maxZoomLevel) {
        this.context = context;
        this.tileUrlProvider = tileUrlProvider;
        this.minZoomLevel = minZoomLevel;
        this.maxZoomLevel = maxZoomLevel;
    }

    /** Whether the layer has tiles at the zoom level. */
    public boolean coversZoom(int zoomLevel) {
        return zoomLevel >= minZoomLevel && zoomLevel <= maxZoomLevel;
    }
}
