/*
 * Names the supported map providers. Each style's key is also its text form, and byKey finds a
 * style by its exact, case-sensitive key.
 */
package app.map;

import java.util.HashMap;
import java.util.Map;

public enum MapStyle {
    GOOGLE("GOOGLE"),
    OSM("OSM"),
    MAPBOX("MAPBOX");

    public final String key;

    MapStyle(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }

    public static final Map<String, MapStyle> byKey = new HashMap<>();

    static {
        for (final MapStyle mapStyle : MapStyle.values()) {
            byKey.put(mapStyle.key, mapStyle);
        }
    }
}
