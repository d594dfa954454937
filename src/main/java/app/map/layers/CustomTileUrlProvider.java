/*
 * Supplies map tiles for a single Floor from its tileUrl template. The tiles are online only, and
 * the provider sets no zoom limits of its own. The constructor fixes the template, the retina
 * choice and the tile size once. getTileBaseUrl and getTileUrl then rebuild the URL on every call:
 * they resolve placeholders, apply the retina scale and resolve the template against the
 * application context. A null tileUrl makes both return null, so the layer draws nothing.
 */
package app.map.layers;

import android.content.Context;
import android.widget.RelativeLayout;

import app.data.push.Floor;
import app.talnolor.util.AboDatabase;
import app.net.UrlBuilder;

import de.talnolor.maps.TileUrlProvider;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Tile source for the map URL of a Floor. When mapUrl is null, every URL getter returns null
 * and no tiles load.
 */
public class CustomTileUrlProvider implements TileUrlProvider {

    public final String baseUrl;

    public final boolean retina;

    public final Context appContext;

    public final int tileSize;

    public CustomTileUrlProvider(Floor floor, Context context) {
        // Keeps the application context rather than the given one, so this provider does not hold
        // on to an Activity.
        appContext = context.getApplicationContext();
        this.baseUrl = floor.tileUrl;
        // Screens with a density of 2.0 or more count as retina.
        this.retina = context.getResources().getDisplayMetrics().density >= 2;
        boolean hasScale = false;
        if (baseUrl != null) {
            hasScale = AboDatabase.hasScalePlaceholder(baseUrl);
        }
        // Tiles are doubled only when both conditions hold. Density 2.0 with a scale placeholder
        // gives 512; density 2.0 without one, or density 1.5, gives 256.
        this.tileSize = this.retina && hasScale ? 2 * 256 : 256;
    }

    @Override
    public String getID() {
        return "";
    }

    @Override
    public String getOfflineUrl() {
        return null;
    }

    @Override
    public String getTileBaseUrl() {
        if (baseUrl == null) {
            return null;
        }
        String url = AboDatabase.scaleUrl(AboDatabase.resolveUrlPlaceholders(baseUrl), retina);
        return UrlBuilder.resolveUrlTemplate(appContext, url);
    }

    @Override
    public int getMinZoomlevel() {
        return Integer.MIN_VALUE;
    }

    @Override
    public int getMaxZoomlevel() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isOnlyOnline() {
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public float getAlpha() {
        return 1.0f;
    }

    @Override
    public float getZIndex() {
        return 1000;
    }

    @Override
    public void provideAdditionalContent(RelativeLayout container) {
    }

    @Override
    public void removeAdditionalContent(RelativeLayout container) {
    }

    /**
     * Builds the same string as getTileBaseUrl, in the same placeholder order; getTileUrl reads it
     * through here.
     */
    private String baseUrl() {
        if (baseUrl == null) {
            return null;
        }
        String url = AboDatabase.scaleUrl(AboDatabase.resolveUrlPlaceholders(baseUrl), retina);
        return UrlBuilder.resolveUrlTemplate(appContext, url);
    }

    @Override
    public int getTileWidth() {
        return tileSize;
    }

    @Override
    public int getTileHeight() {
        return tileSize;
    }

    @Override
    public URL getTileUrl(int zoom, int x, int y) {
        String base = baseUrl();
        if (base == null) {
            return null;
        }
        String url = s.c.a.d.t.h.INSTANCE.buildTileUrl(base, x, y, zoom);
        // A template that does not form a valid URL yields null, so that tile is skipped instead
        // of throwing.
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
