package app.core.storage;

import android.content.Context;

import app.storage.ReminderMap;

/**
 * A store of its own, kept in the SharedPreferences file of the given name (PushManager.getKeyedStorage:
 * the tickets, the web site data, the live map settings).
 */
public class NamedStore extends ReminderMap {
    public NamedStore(Context context, String name) {
        super(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
