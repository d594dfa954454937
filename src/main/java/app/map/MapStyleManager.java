/*
 * Decides which map provider style to use and builds map components by class name. The style is
 * read from the MAP_STYLE setting once, when the shared instance is first made. On Huawei devices,
 * getEffectiveMapStyle narrows the choice to MAPBOX or OSM.
 */
package app.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import app.location.PlatformLoader;

import de.talnolor.app.MainConfig;
import de.talnolor.maps.component.MapComponent;
import de.talnolor.maps.data.MapConfiguration;
import de.talnolor.platform.Platform;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

/**
 * Provides the map style configured in {@link MainConfig}.
 */
public class MapStyleManager {

    public static MapStyleManager instance;
    
    /**
     * @return the default MapStyleManager, practically a singleton.
     */
    public static MapStyleManager getInstance() {
        if (instance == null) {
            instance = new MapStyleManager();
        }
        return instance;
    }

    public MapStyle mapStyle;

    /**
     * Construct a new MapStyleManager.
     * The style is configured in {@link MainConfig} under the key {@code MAP_STYLE}.
     */
    @SuppressLint("DefaultLocale")
    public MapStyleManager() {
        try {
            // Upper-casing with Locale.ROOT lets a setting such as osm match OSM under any device
            // locale; an unset value falls back to GOOGLE.
            String styleString = MainConfig.instance.store.getString("MAP_STYLE", "GOOGLE").toUpperCase(Locale.ROOT);
            MapStyle mapStyle = MapStyle.byKey.get(styleString);
            if (mapStyle == null) {
                throw new IllegalArgumentException(styleString);
            }
            this.mapStyle = mapStyle;
        } catch (Exception e) {
            // An unknown style is only logged and mapStyle stays null. getEffectiveMapStyle then
            // returns null, except on Huawei devices, where it gives OSM.
            Log.w("MAPS", "Error in MapStyle: " + e.getMessage());
        }
    }

    /**
     * The named class must have a constructor taking a Context and a MapConfiguration. Any
     * reflection failure, including an exception thrown by that constructor, is rethrown as a
     * RuntimeException with the cause attached.
     */
    public final MapComponent createMapComponent(String className, Context context, MapConfiguration config) {
        try {
            Class<?> providerClass = Class.forName(className);
            Constructor<?> constructor = providerClass.getDeclaredConstructor(Context.class, MapConfiguration.class);
            return (MapComponent) constructor.newInstance(context, config);
        } catch (ClassNotFoundException | NoSuchMethodException |
                 IllegalAccessException | InstantiationException | InvocationTargetException e) {
            throw new RuntimeException("Could not create MapComponent!", e);
        }
    }

    /**
     * @return the configured MapStyle; on Huawei devices MAPBOX if that is configured, OSM otherwise
     */
    public MapStyle getEffectiveMapStyle() {
        if (PlatformLoader.platform.getPlatform() == Platform.HUAWEI) {
            if (this.mapStyle == MapStyle.MAPBOX) {
                return MapStyle.MAPBOX;
            } else {
                return MapStyle.OSM;
            }
        }
        return this.mapStyle;
    }

}
