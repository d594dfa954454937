/*
 * Holds the process-wide configuration: string maps, map and connection-group configs, and the
 * event-group config as LiveData. getInstance creates the single instance on its first call and
 * returns it after that. observeEventGroups loads event_groups.json through AboDatabase on demand.
 * It locks on the interned literal "event_groups.json", which is the same object
 * EventGroupConfigSaver locks, so a load and a save of that file don't overlap.
 */
package app.config;

import app.talnolor.util.AboDatabase;
import android.content.Context;

import androidx.lifecycle.LiveData;

import de.talnolor.data.MapConfigs;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.data.request.events.EventGroupConfiguration;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import androidx.lifecycle.MutableLiveData;


public class ConfigCache {

    public static ConfigCache instance;

    public Map<String, String> strings = new HashMap<>();

    /**
     * LinkedHashMap, so iterating the labels follows insertion order.
     */
    public Map<Integer, String> labelsById = new LinkedHashMap<>();

    public MapConfigs mapConfigs;

    public ConnectionGroupConfigurations connectionGroupConfigurations;

    public final MutableLiveData<EventGroupConfiguration> eventGroups = new MutableLiveData<>();

    public boolean initialized;

    public static ConfigCache getInstance() {
        if (instance == null) {
            instance = new ConfigCache();
        }
        return instance;
    }

    /**
     * The event_groups.json lock is taken only while eventGroups.getValue() is null. A null result
     * from AboDatabase.readFromFile stores nothing, so a later call tries again. Callers always get the same eventGroups
     * object back.
     */
    public LiveData<EventGroupConfiguration> observeEventGroups(final Context context) {
        if (eventGroups.getValue() == null) {
            synchronized ("event_groups.json") {
                EventGroupConfiguration eventGroupConfiguration = AboDatabase.readFromFile(context, EventGroupConfiguration.class, "event_groups.json");
                if (eventGroupConfiguration != null) {
                    // postValue hands the value to the main thread, so observers receive it
                    // asynchronously rather than within this call.
                    eventGroups.postValue(eventGroupConfiguration);
                }
            }
        }
        return eventGroups;
    }

}
