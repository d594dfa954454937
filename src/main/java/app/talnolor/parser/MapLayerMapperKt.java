/*
 * Builds a MapLayer from a layer reference by looking up the layer and its icon by index in the
 * common block's tables.
 */
package app.talnolor.parser;

import app.talnolor.util.AboDatabase;
import de.talnolor.data.GeoRect;
import de.talnolor.data.MapLayer;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIGeoRect;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIMapLayer;
import de.talnolor.hci.model.HCIMapLayerExt;

import java.util.List;

public final class MapLayerMapperKt {
    public static final MapLayer createMapLayer(HCIMapLayerExt layerExt, HCICommon common) {
        final HCIMapLayer layer = AboDatabase.getOrNull(common.getMapLayerL(), layerExt.getMapLayX());
        if (layer != null) {
            String id = layer.getId();
            String url = layer.getUrl();
            if (url != null) {
                url = kotlin.text.StringsKt.replace(url, "{s}", "{host}", false);
            }
            List<String> subl = layer.getSubd();
            // A limit of -1 means the list is never truncated, so the "..." marker is never added.
            String subdomain = kotlin.collections.CollectionsKt.joinToString(subl, ",", "", "", -1, "...", null);

            // An empty subdomain list gives null instead of an empty string.
            if (subdomain.length() == 0) {
                subdomain = null;
            }
            String title = layer.getLbl();
            HCIIcon icon = AboDatabase.getOrNull(common.getIcoL(), layer.getIcoX());
            String tileIconUrl = icon != null ? icon.getRes() : null;
            String credit = layer.getAttrb();
            boolean configShowHidden = layerExt.getShow();
            boolean configSelectable = layerExt.getSelectable();
            Integer alpha = layer.getAlpha();
            // Negative alpha and zoom values are treated as unset and become null, and the zoom
            // values below follow the same rule.
            alpha = alpha != null && alpha >= 0 ? alpha : null;
            Integer minZoomLvl = layer.getZoomMin();
            minZoomLvl = minZoomLvl != null && minZoomLvl >= 0 ? minZoomLvl : null;
            Integer maxZoomLvl = layer.getZoomMax();
            maxZoomLvl = maxZoomLvl != null && maxZoomLvl >= 0 ? maxZoomLvl : null;
            HCIGeoRect initialBBox = layer.getInitBBox();
            GeoRect initialBBoxRect = initialBBox != null ? AboDatabase.toGeoRect(initialBBox) : null;
            HCIGeoRect maxBBox = layer.getExtent();
            GeoRect maxBBoxRect = maxBBox != null ? AboDatabase.toGeoRect(maxBBox) : null;
            return new MapLayer(id, url, subdomain, title, tileIconUrl, credit, configShowHidden, configSelectable,
                    alpha, minZoomLvl, maxZoomLvl, initialBBoxRect, maxBBoxRect);
        } else {
            return null;
        }
    }
}
