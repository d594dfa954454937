/*
 * Three station table modes whose string key equals the constant's name. A map built when the
 * class is initialized finds a mode by key, and toString returns that key.
 */
package app.location.ui;

import java.util.HashMap;
import java.util.Map;

public enum StationTableMode {
    DEPARTURE("DEPARTURE"),
    ARRIVAL("ARRIVAL"),
    INFO("INFO");

    public final String key;
    /**
     * Lookup of an unknown key returns null from the map.
     */
    public static Map<String, StationTableMode> byKey = new HashMap<>();

    static {
        StationTableMode[] values = StationTableMode.values();
        for (StationTableMode value : values) {
            byKey.put(value.key, value);
        }
    }

    StationTableMode(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
