/*
 * Holds one map setup: base layers, overlay layers, tags and a string attribute map, all required
 * non-null. Lookups scan a layer list by layer id and return the first match or null, and
 * MapConfigs picks a MapConfig by checking getTags.
 */
package de.talnolor.data;

import de.talnolor.proguard.KeepFields;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

@KeepFields
public final class MapConfig {

    private final List<MapLayer> baseLayers;
    private final List<MapLayer> overlays;
    private final List<String> tags;
    private final Map<String, String> attributes;

    public MapConfig(
            List<MapLayer> baseLayers,
            List<MapLayer> overlays,
            List<String> tags,
            Map<String, String> attributes
    ) {
        // Each argument is checked, so a null list or map fails construction rather than a later
        // lookup; the given references are stored as they are.
        Intrinsics.checkNotNullParameter(baseLayers, "baseLayers");
        Intrinsics.checkNotNullParameter(overlays, "overlays");
        Intrinsics.checkNotNullParameter(tags, "tags");
        Intrinsics.checkNotNullParameter(attributes, "attributes");
        this.baseLayers = baseLayers;
        this.overlays = overlays;
        this.tags = tags;
        this.attributes = attributes;
    }

    public final String getAttribute(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Returns null when the key has no entry.
        return attributes.get(key);
    }

    public final MapLayer findBaseLayer(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        // Linear scan in list order: with duplicate ids the earliest layer wins, and an empty list
        // yields null.
        for (MapLayer layer : baseLayers) {
            if (Intrinsics.areEqual(layer.getId(), id)) {
                return layer;
            }
        }
        return null;
    }

    public final MapLayer findOverlay(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        for (MapLayer layer : overlays) {
            if (Intrinsics.areEqual(layer.getId(), id)) {
                return layer;
            }
        }
        return null;
    }

    public final List<String> getTags() {
        return tags;
    }
}
