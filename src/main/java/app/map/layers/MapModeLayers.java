/*
 * Turns one MapMode into tile layers and registers its offline support. On high-density screens
 * the constructor picks the retina URL lists; it falls back to the standard lists when they yield
 * no layer. Each URL gets its own HostedTileLayer, stacked 100 apart by position. Each layer
 * cycles its requests over the mode's hosts and takes its zoom range, alpha and offline path from
 * the same MapMode. Every layer of one instance shares the notice TextView, so at most one notice
 * shows at a time, and only a layer with zIndex 0 can create it.
 */
package app.map.layers;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.coroutine.util.CoroutineUtils;
import app.talnolor.util.AboDatabase;
import app.livemap.OfflineTileArchiveUpdater;
import app.map.overlay2.OfflineTileRegistry;
import app.net.UrlBuilder;

import de.talnolor.android.map.R;
import de.talnolor.maps.TileUrlProvider;
import de.talnolor.maps.component.MapComponent;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.view.BasicMapContent;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MapModeLayers {

    public final Context context;

    public final BasicMapContent mapContent;

    public final MapMode mode;

    public final boolean retina;

    public final List<HostedTileLayer> layers = new ArrayList<>();

    public final MapComponent mapComponent;

    public TextView notice;

    public MapModeLayers(Context context, MapMode mode, MapComponent mapComponent, BasicMapContent mapContent) {
        this.context = context;
        this.mode = mode;
        this.mapComponent = mapComponent;
        this.mapContent = mapContent;
        retina = AboDatabase.isHighDensityScreen(context);
        // Retina lists always give 512-pixel tiles. Null entries are skipped but still use up an
        // index, so with a null first entry no layer gets zIndex 0 and no notice can appear.
        if (retina && mode.getRetinaUrls().size() > 0) {
            for (int idx = 0; idx < mode.getRetinaUrls().size(); idx++) {
                String baseUrl = mode.getRetinaUrls().get(idx);
                if (baseUrl != null) {
                    baseUrl = AboDatabase.resolveUrlPlaceholders(baseUrl);
                    layers.add(new HostedTileLayer((float) idx * 100, 512, baseUrl));
                }
            }
        }

        // Also runs on a retina screen whose retina list was empty or all null, so such a screen
        // still gets the standard URLs.
        if (!retina || layers.isEmpty()) {
            if (mode.getUrls().size() > 0) {
                for (int idx = 0; idx < mode.getUrls().size(); idx++) {
                    String baseUrl = mode.getUrls().get(idx);
                    if (baseUrl != null) {
                        baseUrl = AboDatabase.resolveUrlPlaceholders(baseUrl);
                        // Standard URLs get 512-pixel tiles only on retina screens and only when
                        // the template has a scale placeholder; otherwise they get 256.
                        int tileSize = retina && AboDatabase.hasScalePlaceholder(baseUrl) ? 512 : 256;
                        layers.add(new HostedTileLayer((float) idx * 100, tileSize, baseUrl));
                    }
                }
            }
        }

        // Runs only for modes with offline support. It starts the archive updater with an
        // OfflineCacheCallback, stores the support entry in the registry under the mode id, and
        // saves the registry's paths.
        if (mode.getOfflineSupport() != null) {
            OfflineTileArchiveUpdater updateLoader = new OfflineTileArchiveUpdater(context, null, new OfflineCacheCallback());
            updateLoader.start();
            OfflineTileRegistry
                    .getInstance()
                    .supports
                    .put(mode.getId(), mode.getOfflineSupport());
            OfflineTileRegistry.getInstance().saveOfflinePaths(context);
        }
    }

    /**
     * Points the archive updater at a file in the app's external "tiles" directory, named after
     * the offline support's base package.
     */
    public class OfflineCacheCallback implements OfflineTileArchiveUpdater.ArchiveSource {

        public File cacheFile;

        public OfflineCacheCallback() {
            // Without offline support the name is empty, cacheFile stays null and isEnabled
            // reports false.
            if (!TextUtils.isEmpty(getArchiveName())) {
                this.cacheFile = new File(context.getExternalFilesDir("tiles"), getArchiveName());
            }
        }

        @Override
        public boolean isEnabled() {
            // True only while the archive file is known but not yet on disk, so an archive already
            // present turns this callback off.
            return cacheFile != null && !cacheFile.exists();
        }

        @Override
        public String getArchiveName() {
            return mode.getOfflineSupport() != null ?
                    mode.getOfflineSupport().getBasePackage() : "";
        }

        @Override
        public String getPreviewName() {
            return null;
        }

        @Override
        public String getDownloadUrl() {
            return null;
        }

        @Override
        public int getBufferSize() {
            return -1;
        }
    }

    /**
     * Adds the layer to the map component, then places the notice into the map content view. The
     * notice is created only when the text is non-empty, a container exists, no notice is showing
     * yet and the layer has zIndex 0.
     */
    public final void showNotice(HostedTileLayer layer) {
        mapComponent.addLayer(layer);
        if (mapContent != null) {
            RelativeLayout container = mapContent.getContentView();
            String noticeText = layer.noticeText(mode);
            if (!TextUtils.isEmpty(noticeText) && container != null && notice == null && layer.zIndex == 0) {
                notice = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.haf_view_layer_notice, container, false);
                notice.setMovementMethod(LinkMovementMethod.getInstance());
                notice.setText(noticeText);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Inserted at child index 0, so it is drawn before, and thus under, the
                // container's other children, pinned to the bottom-right corner.
                container.addView(notice, 0, params);
            }
        }
    }

    public class HostedTileLayer implements TileUrlProvider {

        public final float zIndex;

        public final int tileSize;

        public final List<String> hosts = new ArrayList<>();

        /**
         * Starts at -1 so the first increment selects entry 0. getTileBaseUrl and getTileUrl
         * advance the same counter, so with three hosts successive calls use entries 0, 1, 2, 0.
         */
        public int hostIndex = -1;

        public boolean enabled;

        public HostedTileLayer(float zIndex, int tileSize, String baseUrl) {
            this.zIndex = zIndex;
            this.tileSize = tileSize;

            String hostsString = mode.getHosts();
            String[] hostsParts = null;
            // Each comma-separated host fills the host placeholder in its own copy of the base
            // URL. With no hosts the base URL itself is the single entry, so hosts is never empty
            // and the modulo never divides by zero.
            if (hostsString != null && !TextUtils.isEmpty(hostsString)) {
                hostsParts = hostsString.split(",");
            }
            if (hostsParts != null) {
                for (String host : hostsParts) {
                    hosts.add(AboDatabase.replacePlaceholders(baseUrl, "host", host));
                }
            } else {
                hosts.add(baseUrl);
            }
        }

        @Override
        public String getID() {
            return mode.getId();
        }

        @Override
        public String getOfflineUrl() {
            if (mode.getOfflineSupport() != null) {
                return OfflineTileRegistry
                        .getInstance()
                        .getOfflineTilePath(mode.getId(), context);
            }
            return null;
        }

        @Override
        public String getTileBaseUrl() {
            hostIndex = (hostIndex + 1) % hosts.size();
            String base = hosts.get(hostIndex);
            String url = AboDatabase.resolveUrlPlaceholders(base);
            url = AboDatabase.scaleUrl(url, retina);
            return UrlBuilder.resolveUrlTemplate(context, url);
        }

        @Override
        public int getMinZoomlevel() {
            // Takes the stricter lower bound: an offline minimum of 5 and a mode minimum of 8 give
            // 8. With neither set, there is no lower limit.
            int minZoom = Integer.MIN_VALUE;
            if (mode.getOfflineSupport() != null && mode.getOfflineSupport().getMinZoomlevel() != null) {
                minZoom = mode.getOfflineSupport().getMinZoomlevel();
            }
            if (mode.getMinZoomlevel() != null) {
                minZoom = Math.max(minZoom, mode.getMinZoomlevel());
            }
            return minZoom;
        }

        @Override
        public int getMaxZoomlevel() {
            // Takes the stricter upper bound: an offline maximum of 18 and a mode maximum of 16
            // give 16.
            int maxZoom = Integer.MAX_VALUE;
            if (mode.getOfflineSupport() != null && mode.getOfflineSupport().getMaxZoomlevel() != null) {
                maxZoom = mode.getOfflineSupport().getMaxZoomlevel();
            }
            if (mode.getMaxZoomlevel() != null) {
                maxZoom = Math.min(maxZoom, mode.getMaxZoomlevel());
            }
            return maxZoom;
        }

        @Override
        public boolean isOnlyOnline() {
            return false;
        }

        @Override
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public float getAlpha() {
            // The mode stores alpha as a percentage, so 40 becomes 0.4; no value means fully
            // opaque.
            Integer alphaPercent = mode.getAlpha();
            if (alphaPercent == null) {
                return 1;
            } else {
                return (float) alphaPercent / 100f;
            }
        }

        @Override
        public float getZIndex() {
            return zIndex;
        }

        /**
         * An explicit notice text wins over a lookup by notice key. The parameter shadows the
         * outer mode, and every caller here passes that same mode.
         */
        public final String noticeText(MapMode mode) {
            String noticeText = mode.getNotice();
            String noticeKey = mode.getNoticeKey();
            if (noticeText != null) {
                return noticeText;
            } else {
                return CoroutineUtils.getStringByKey(context, noticeKey, null);
            }
        }

        @Override
        public void provideAdditionalContent(RelativeLayout container) {
            String noticeText = noticeText(mode);
            if (!TextUtils.isEmpty(noticeText) && container != null && notice == null && zIndex == 0) {
                notice = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.haf_view_layer_notice, container, false);
                notice.setMovementMethod(LinkMovementMethod.getInstance());
                notice.setText(noticeText);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                container.addView(notice, 0, params);
            }
        }

        @Override
        public void removeAdditionalContent(RelativeLayout container) {
            if (notice != null && container != null) {
                container.removeView(notice);
                // Clearing the field lets a later provideAdditionalContent or getTileUrl create
                // the notice again.
                notice = null;
            }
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
            if (!enabled) {
                return null;
            }
            // A layer with notice text calls showNotice on tile requests while no notice exists;
            // that call also adds this layer to the map component.
            if (noticeText(mode) != null && notice == null) {
                showNotice(this);
            }
            hostIndex = (hostIndex + 1) % hosts.size();
            String base = hosts.get(hostIndex);
            String url = AboDatabase.resolveUrlPlaceholders(base);
            url = AboDatabase.scaleUrl(url, retina);
            // Uses the same placeholder order as getTileBaseUrl, then hands the result and the
            // tile coordinates to buildTileUrl; a malformed result gives null.
            url = s.c.a.d.t.h.INSTANCE.buildTileUrl(UrlBuilder.resolveUrlTemplate(context, url), x, y, zoom);
            try {
                return new URL(url);
            } catch (MalformedURLException e) {
                return null;
            }
        }
    }
}
