/*
 * Builds request URLs for the tiles of one configured map layer. The constructor fixes the URL
 * template and the screen density once. updateLayers stores the '+'-joined layer names. getTileUrl
 * checks the layer's zoom bounds and the enabled flag, fills the template in getTileBaseUrl, and
 * passes the result with x, y and zoom to buildTileUrl. No URL is produced until setEnabled(true)
 * has been called and a non-empty layer set has been stored.
 */
package app.map.layer;

import app.talnolor.util.AboDatabase;
import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import app.net.UrlBuilder;

import de.talnolor.maps.TileUrlProvider;
import de.talnolor.maps.pojo.BaseHaitiLayer;

import java.net.URL;
import java.util.Set;

import androidx.arch.core.util.Function;


import kotlin.Unit;

public class HaitiTileUrlProvider implements TileUrlProvider {

    public final BaseHaitiLayer haitiLayer;
    public String urlBase;
    public String[] hosts;
    /**
     * Null until updateLayers first runs; a null or empty value makes getTileBaseUrl return null.
     */
    public String layerNames;
    public int hostIndex = 0;
    /**
     * Starts false, so getTileUrl returns null until setEnabled(true) is called.
     */
    public boolean enabled;
    public boolean hiDpi;
    public final Context context;

    public final Function<TileUrlProvider, Unit> addCallback;
    public final Function<TileUrlProvider, Unit> removeCallback;
    public float zIndex = 1000.0f;

    public HaitiTileUrlProvider(Context context, BaseHaitiLayer haitiLayer, Function<TileUrlProvider, Unit> addCallback,
                                Function<TileUrlProvider, Unit> removeCallback) {
        this.haitiLayer = haitiLayer;
        this.context = context;
        this.addCallback = addCallback;
        this.removeCallback = removeCallback;
        hiDpi = AboDatabase.isHighDensityScreen(context);
        urlBase = s.c.a.d.t.h.INSTANCE.fetchTileUrl(haitiLayer, hiDpi);
        // When hiDpi is set and the high-density template is empty, urlBase is fetched again for
        // normal density. hiDpi is then dropped, which gives 256-pixel tiles, unless that template
        // has a scale placeholder.
        if (hiDpi && urlBase.isEmpty() && !AboDatabase.hasScalePlaceholder(urlBase = s.c.a.d.t.h.INSTANCE.fetchTileUrl(haitiLayer, false))) {
            hiDpi = false;
        }


        // A comma-separated list such as "a,b,c" gives three hosts; a null or empty string leaves
        // hosts null, so no host is substituted.
        String hostsStr = haitiLayer.getHosts();
        if (hostsStr != null && !TextUtils.isEmpty(hostsStr)) {
            hosts = hostsStr.split(",");
        }
    }

    /**
     * Names are joined in the set's iteration order, so {roads, rail} gives roads+rail, and the
     * same names in another order count as a change.
     */
    public void updateLayers(Set<String> newSetLayerNames) {

        StringBuilder sb = new StringBuilder();
        String preFix = "";
        for (String name : newSetLayerNames) {
            sb.append(preFix).append(name);
            preFix = "+";
        }

        // Only a changed string is stored: an empty result invokes addCallback, any other result
        // invokes removeCallback, and an unchanged string invokes neither.
        if (!sb.toString().equals(layerNames)) {
            layerNames = sb.toString();
            if (TextUtils.isEmpty(layerNames)) {
                addCallback.apply(this);
            } else {
                removeCallback.apply(this);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Providers compare by hash code, which comes from the layer id; any other object falls
        // back to identity comparison.
        if (obj instanceof HaitiTileUrlProvider) {
            return hashCode() == obj.hashCode();
        }
        return super.equals(obj);
    }

    @Override
    public float getAlpha() {
        return haitiLayer.getAlphaValue();
    }

    @Override
    public int getMaxZoomlevel() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getMinZoomlevel() {
        return Integer.MIN_VALUE;
    }

    @Override
    public String getID() {
        return haitiLayer.getId();
    }

    @Override
    public String getTileBaseUrl() {
        if (TextUtils.isEmpty(layerNames)) {
            return null;
        }

        String newUrl = UrlBuilder.resolveUrlTemplate(context, urlBase);
        newUrl = AboDatabase.scaleUrl(newUrl, hiDpi);
        newUrl = AboDatabase.replacePlaceholders(newUrl, "layer", layerNames);

        // rotate through the configured hosts
        if (hosts != null) {
            newUrl = AboDatabase.replacePlaceholders(newUrl, "host", hosts[hostIndex]);
            // Hosts are used round robin, so with three hosts successive base URLs use indices 0,
            // 1, 2, 0.
            hostIndex = (hostIndex + 1) % hosts.length;
        }
        return AboDatabase.resolveUrlPlaceholders(newUrl);
    }

    @Override
    public int getTileHeight() {
        return hiDpi ? 512 : 256;
    }

    @Override
    public URL getTileUrl(int zoom, int x, int y) {
        // Zoom bounds are inclusive and apply only when the layer sets them.
        if (haitiLayer.getMaxZoomlevel() != null && zoom > haitiLayer.getMaxZoomlevel()) {
            return null;
        }
        if (haitiLayer.getMinZoomlevel() != null && zoom < haitiLayer.getMinZoomlevel()) {
            return null;
        }
        // These checks come before getTileBaseUrl so that rejected tiles do not advance the host
        // rotation.
        if (!enabled) {
            return null;
        }

        String url = getTileBaseUrl();
        if (url == null) {
            return null;
        }

        // Any exception while building or parsing the URL yields null instead of propagating.
        try {
            return new URL(s.c.a.d.t.h.INSTANCE.buildTileUrl(url, x, y, zoom));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void provideAdditionalContent(RelativeLayout relativeLayout) {

    }

    @Override
    public void removeAdditionalContent(RelativeLayout relativeLayout) {

    }

    @Override
    public int getTileWidth() {
        return hiDpi ? 512 : 256;
    }

    @Override
    public float getZIndex() {
        return zIndex;
    }

    @Override
    public int hashCode() {
        return haitiLayer.getId().hashCode();
    }

    @Override
    public boolean isOnlyOnline() {
        return haitiLayer.getOnlyOnline();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String getOfflineUrl() {
        return null;
    }

}
