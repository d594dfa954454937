package de.talnolor.maps;

import android.widget.RelativeLayout;

import java.net.URL;

/**
 * A tile layer a map component draws: where its tiles come from (online, or an offline tile
 * archive), its zoom range, tile size, opacity and stacking order, and an optional view it adds
 * over the map (e.g. an attribution).
 */
public interface TileUrlProvider {
    String getID();

    /** The URL template of the layer's tiles in an offline tile archive, or null. */
    String getOfflineUrl();

    String getTileBaseUrl();

    int getMinZoomlevel();

    int getMaxZoomlevel();

    boolean isOnlyOnline();

    void setEnabled(boolean enabled);

    float getAlpha();

    float getZIndex();

    void provideAdditionalContent(RelativeLayout container);

    void removeAdditionalContent(RelativeLayout container);

    int getTileWidth();

    int getTileHeight();

    /** The URL of one tile, or null where the layer has none. */
    URL getTileUrl(int zoom, int x, int y);
}
