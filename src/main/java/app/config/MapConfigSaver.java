/*
 * Runnable that writes the MapConfigs given at construction to map_config.json through
 * AboDatabase.saveToFile. It locks on the interned literal "map_config.json", so any code
 * synchronized on that same literal waits for the write.
 */
package app.config;

import app.talnolor.util.AboDatabase;
import android.content.Context;

import de.talnolor.data.MapConfigs;


public final class MapConfigSaver implements Runnable {

    public final Context context;
    public final MapConfigs mapConfigs;

    public MapConfigSaver(Context context, MapConfigs mapConfigs) {
        this.context = context;
        this.mapConfigs = mapConfigs;
    }

    @Override
    public final void run() {
        // access to the config file is locked on its file name
        synchronized ("map_config.json") {
            AboDatabase.saveToFile(context, mapConfigs, "map_config.json");
        }
    }
}
