/*
 * Immutable description of one map layer: its id, url and hosts string, display texts, initial
 * visibility, alpha, zoom limits and two bounding boxes. Only the id is required; every other
 * reference field may be null, and the boxed Integer fields use null for an unset value. MapConfig
 * finds layers by comparing getId, which therefore never returns null.
 */
package de.talnolor.data;

import de.talnolor.proguard.KeepFields;

import kotlin.jvm.internal.Intrinsics;

@KeepFields
public final class MapLayer {

    private final String id;
    private final String url;
    private final String hosts;
    private final String label;
    private final String iconKey;
    private final String notice;
    private final boolean showInitially;
    private final boolean selectable;
    /**
     * Boxed so that a missing alpha or zoom limit can be told apart from zero; callers must check
     * for null before unboxing.
     */
    private final Integer alpha;
    private final Integer minZoomLevel;
    private final Integer maxZoomLevel;
    private final GeoRect initialBoundingBox;
    private final GeoRect maxBoundingBox;

    public MapLayer(
            String id,
            String url,
            String hosts,
            String label,
            String iconKey,
            String notice,
            boolean showInitially,
            boolean selectable,
            Integer alpha,
            Integer minZoomLevel,
            Integer maxZoomLevel,
            GeoRect initialBoundingBox,
            GeoRect maxBoundingBox
    ) {
        // The id is the only argument checked; lookups in MapConfig compare it, and a null id
        // fails here instead.
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
        this.url = url;
        this.hosts = hosts;
        this.label = label;
        this.iconKey = iconKey;
        this.notice = notice;
        this.showInitially = showInitially;
        this.selectable = selectable;
        this.alpha = alpha;
        this.minZoomLevel = minZoomLevel;
        this.maxZoomLevel = maxZoomLevel;
        this.initialBoundingBox = initialBoundingBox;
        this.maxBoundingBox = maxBoundingBox;
    }

    public final Integer getAlpha() {
        return alpha;
    }

    public final String getHosts() {
        return hosts;
    }

    public final String getId() {
        return id;
    }

    public final GeoRect getInitialBoundingBox() {
        return initialBoundingBox;
    }

    public final String getLabel() {
        return label;
    }

    public final GeoRect getMaxBoundingBox() {
        return maxBoundingBox;
    }

    public final Integer getMaxZoomLevel() {
        return maxZoomLevel;
    }

    public final Integer getMinZoomLevel() {
        return minZoomLevel;
    }

    public final String getNotice() {
        return notice;
    }

    public final boolean isShowInitially() {
        return showInitially;
    }

    public final String getUrl() {
        return url;
    }
}
