/*
 * Builds and caches map configurations read from raw resources. getConfiguration creates each
 * named configuration once and keeps it in configCache; it builds it from the four preset config
 * resources, the map_config.json configs and the HCI mapping. isValidConfig builds a configuration
 * only to see whether construction throws MissingConfigException. The map configs and the HCI
 * mapping are each loaded on first use and kept afterwards, in ConfigCache and in the static
 * hciMapping. createServiceAreaLayer combines both to find a service-area layer.
 */
package app.map.overlay2;

import android.content.Context;

import app.config.ConfigCache;
import app.coroutine.util.CoroutineUtils;
import app.talnolor.util.AboDatabase;
import com.google.gson.Gson;
import app.map.MissingConfigException;

import de.talnolor.android.map.R;
import de.talnolor.data.MapConfig;
import de.talnolor.data.MapConfigs;
import de.talnolor.maps.data.MapConfiguration;
import de.talnolor.maps.data.MapHciMapping;
import de.talnolor.maps.pojo.HaitiLayer;

import kotlin.collections.CollectionsKt;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class MapConfigRegistry {
    public static final HashMap<String, MapConfiguration> configCache = new HashMap<>();
    /**
     * The four raw config resources passed to every configuration that getConfiguration builds.
     */
    public static final List<Integer> presetConfigs = CollectionsKt.listOf(new Integer[]{Integer.valueOf(R.raw.haf_map_config), Integer.valueOf(R.raw.haf_map_preview_config), Integer.valueOf(R.raw.haf_map_picker_config), Integer.valueOf(R.raw.haf_map_planner_config)});
    public static MapHciMapping hciMapping;
    public static final MapConfigRegistry INSTANCE = new MapConfigRegistry();

    /** Whether the default map configuration resource holds the configuration of that name. */
    public static boolean isValidConfig(Context context, String configName) {
        // Flags 4 replaces the resource id 0 with the default configuration resource.
        return isValidConfig(context, configName, 0, 4);
    }

    /**
     * The configuration built here is thrown away; without bit 4 set, configResId is used as
     * given.
     */
    public static boolean isValidConfig(Context context, String configName, int configResId, int flags) {
        // Bit 4 of the mask selects the default configuration resource.
        if ((flags & 4) != 0) {
            configResId = R.raw.haf_map_config;
        }
        try {
            new ResourceMapConfiguration(context, configName, java.util.Collections.singletonList(configResId), null, null);
            return true;
        } catch (MissingConfigException unused) {
            return false;
        }
    }

    /**
     * The configuration of the given name from the preset map configs, built once per name and
     * then taken from configCache.
     */
    public static synchronized MapConfiguration getConfiguration(Context context, String key) {
        MapConfiguration configuration = configCache.get(key);
        if (configuration == null) {
            configuration = new ResourceMapConfiguration(context, key, presetConfigs, getMapConfigs(context), getHciMapping(context));
            configCache.put(key, configuration);
        }
        return configuration;
    }

    /** The map configs from the file map_config.json; read once, null if there is none. */
    public static MapConfigs getMapConfigs(Context context) {
        ConfigCache instance = ConfigCache.getInstance();
        synchronized ("map_config.json") {
            // The initialized flag stops a missing file from being read again: once the read gives
            // null, later calls return null at once.
            if (instance.mapConfigs == null && !instance.initialized) {
                instance.mapConfigs = (MapConfigs) AboDatabase.readFromFile(context, MapConfigs.class, "map_config.json");
                instance.initialized = true;
            }
            return instance.mapConfigs;
        }
    }

    public static final HaitiLayer createServiceAreaLayer(Context context, String configName, String layerName) {
        MapConfigs mapConfigs = getMapConfigs(context);
        if (mapConfigs == null) {
            return null;
        }
        // Returns null when there is no config list for configName. Otherwise the first tag with a
        // matching attribute wins.
        List<String> list = getHciMapping(context).getConfigNames().get(configName);
        if (list == null) {
            return null;
        }
        // Tags are tried in list order. A tag with no MapConfig, or whose config lacks the
        // attribute, moves on to the next. Running out of tags gives null.
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                return null;
            }
            MapConfig findByTag = mapConfigs.findByTag((String) it.next());
            if (findByTag != null) {
                // Example: layerName "north" looks up "serviceArea_north".
                String attribute = findByTag.getAttribute("serviceArea_" + layerName);
                if (attribute != null) {
                    // The layer gets only the layer name and the attribute value; every other
                    // argument is null or false.
                    return new HaitiLayer(layerName, attribute, null, null, false, null, null, null, null, null, null);
                }
            }
        }
    }

    /**
     * Parses the raw HCI mapping JSON with Gson on the first call and keeps it in hciMapping. The
     * reader is closed both on success and after a failure. A failure is rethrown and leaves
     * hciMapping null, so the next call tries again.
     */
    public static final MapHciMapping getHciMapping(Context context) {
        MapHciMapping mapHciMapping = hciMapping;
        if (mapHciMapping == null) {
            InputStreamReader inputStreamReader = new InputStreamReader(context.getResources().openRawResource(R.raw.haf_map_hci_mapping));
            try {
                mapHciMapping = (MapHciMapping) new Gson().fromJson(inputStreamReader, MapHciMapping.class);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CoroutineUtils.closeFinally(inputStreamReader, th);
                }
            }
            CoroutineUtils.closeFinally(inputStreamReader, (Throwable) null);
            hciMapping = mapHciMapping;
        }
        return mapHciMapping;
    }
}
