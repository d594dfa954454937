package app.storage;

import android.content.Context;

import java.io.File;

/**
 * Holds the application context that the stores are opened with (PushManager.getSharedStorage and
 * getKeyedStorage read it); the application sets it up once.
 */
public class StorageFactory {

    private static final String PREFIX = "storage_";
    private static StorageFactory current;

    public final Context context;

    public StorageFactory(Context context) {
        this.context = context;
        current = this;
    }

    /**
     * Clears every store: each SharedPreferences file that the shared stores use ("storage_" +
     * name). The files are emptied, not deleted, so stores already open see the change.
     */
    public static void clearAll() {
        if (current == null) {
            return;
        }
        Context context = current.context;
        File[] files = new File(context.getApplicationInfo().dataDir, "shared_prefs").listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (name.startsWith(PREFIX) && name.endsWith(".xml")) {
                context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE)
                        .edit().clear().commit();
            }
        }
    }
}
