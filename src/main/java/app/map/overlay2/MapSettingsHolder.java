/*
 * Pairs a map settings tree with its key and copies layer values from a map config onto the tree's
 * layers. resolveLayer finds the config layer for a layer, and applyLayer writes that layer's
 * values onto it; ResourceMapConfiguration calls them in that order and skips applyLayer when
 * nothing resolves.
 */
package app.map.overlay2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.MapConfig;
import de.talnolor.data.MapLayer;
import de.talnolor.maps.data.MapHciMapping;
import de.talnolor.maps.pojo.BaseHaitiLayer;
import de.talnolor.maps.pojo.BoundingBoxKt;
import de.talnolor.maps.pojo.Map;

public final class MapSettingsHolder {

    public final Map settings;
    public final String key;

    public MapSettingsHolder(@NonNull Map settings, @NonNull String key) {
        this.settings = settings;
        this.key = key;
    }

    @Nullable
    public final MapLayer resolveLayer(@NonNull MapConfig currentMapConfig, @NonNull MapHciMapping mapHciMapping, @NonNull BaseHaitiLayer baseHaitiLayer) {
        // The mapping's overlays table may translate the layer id; an id found there is looked up
        // under the mapped ident, and an id not found is looked up unchanged.
        String overlayLegacy = (String) mapHciMapping.getOverlays().get(baseHaitiLayer.getId());
        return currentMapConfig.findOverlay(overlayLegacy != null ? overlayLegacy : baseHaitiLayer.getId());
    }

    public final void applyLayer(@NonNull BaseHaitiLayer baseHaitiLayer, @NonNull MapLayer currentLayer) {

        baseHaitiLayer.getId();

        baseHaitiLayer.setMinZoomlevel(currentLayer.getMinZoomLevel());
        baseHaitiLayer.setMaxZoomlevel(currentLayer.getMaxZoomLevel());
        baseHaitiLayer.setHosts(currentLayer.getHosts());

        String standardUrl = currentLayer.getUrl();

        // A null url keeps the layer's existing url instead of clearing it.
        if (standardUrl != null) {
            baseHaitiLayer.setUrl(standardUrl);
        }

        // The retina url is always cleared, so only the config's standard url stays in use.
        baseHaitiLayer.setRetinaUrl(null);

        // Missing config boxes clear the layer's boxes, while present ones are converted to the
        // pojo box type.
        baseHaitiLayer.setBoundingBox(currentLayer.getInitialBoundingBox() != null ? BoundingBoxKt.toBoundingBox(currentLayer.getInitialBoundingBox()) : null);
        baseHaitiLayer.setBoundingBoxMax(currentLayer.getMaxBoundingBox() != null ? BoundingBoxKt.toBoundingBox(currentLayer.getMaxBoundingBox()) : null);
        baseHaitiLayer.setNotice(currentLayer.getNotice());
        baseHaitiLayer.setAlpha(currentLayer.getAlpha());
    }
}
