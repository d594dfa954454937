/*
 * Wraps a list of map configurations and picks one of them by tag.
 */
package de.talnolor.data;

import de.talnolor.proguard.KeepFields;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@KeepFields
public final class MapConfigs {

    private final List<MapConfig> configs;

    public MapConfigs(List<MapConfig> configs) {
        Intrinsics.checkNotNullParameter(configs, "configs");
        this.configs = configs;
    }

    public final MapConfig findByTag(String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        // Returns the first configuration in list order whose tags contain the tag, so a tag
        // shared by several configurations resolves to the earliest one; null if none match.
        for (MapConfig config : configs) {
            if (config.getTags().contains(tag)) {
                return config;
            }
        }
        return null;
    }
}
