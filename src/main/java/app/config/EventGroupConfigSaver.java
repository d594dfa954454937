/*
 * Runnable that writes the EventGroupConfiguration given at construction to event_groups.json
 * through AboDatabase.saveToFile. It holds the interned literal "event_groups.json" as its lock,
 * the same object ConfigCache.observeEventGroups locks, so a save and a load never run at once.
 */
package app.config;

import app.talnolor.util.AboDatabase;
import android.content.Context;

import de.talnolor.data.request.events.EventGroupConfiguration;


public final class EventGroupConfigSaver implements Runnable {

    public final Context context;
    public final EventGroupConfiguration eventGroupConfiguration;

    public EventGroupConfigSaver(Context context, EventGroupConfiguration eventGroupConfiguration) {
        this.context = context;
        this.eventGroupConfiguration = eventGroupConfiguration;
    }

    @Override
    public final void run() {
        // access to the config file is locked on its file name
        synchronized ("event_groups.json") {
            AboDatabase.saveToFile(context, eventGroupConfiguration, "event_groups.json");
        }
    }
}
