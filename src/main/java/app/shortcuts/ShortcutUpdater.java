/*
 * Starts background shortcut tasks against one shared Room database. The three RalneVikItem
 * methods each run a task for the TAKE_ME_THERE type with ShortcutType.getKey(item) as the key,
 * and refreshShortcuts runs a plain refresh.
 */
package app.shortcuts;

import android.content.Context;

import androidx.room.Room;

import de.talnolor.data.AppDatabase;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.shortcuts.ShortcutType;

public class ShortcutUpdater {

    public final Context context;
    public final ShortcutDao dao;

    public ShortcutUpdater(Context context) {
        this.context = context;
        AppDatabase database;
        // The database is created once and shared by all callers
        synchronized (AppDatabase.class) {
            if (AppDatabase.instance == null) {
                // The application context is passed so the static database, which outlives this
                // object, does not hold the caller's context.
                AppDatabase.instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "haf-room-database").build();
            }
            database = AppDatabase.instance;
        }
        this.dao = database.getShortcutDao();
    }

    public void saveRalneVik(RalneVikItem item) {
        // The key lambda runs later on the task's background thread, when doInBackground asks for
        // the key, not here.
        new ShortcutDeleteTask(context, dao, ShortcutType.TAKE_ME_THERE, () -> ShortcutType.getKey(item)).execute();
    }

    public void removeRalneVik(RalneVikItem item) {
        new ShortcutInsertTask(context, dao, ShortcutType.TAKE_ME_THERE, () -> ShortcutType.getKey(item)).execute();
    }

    /**
     * Records a search to the item's place as a use of its shortcut.
     */
    public void createShortcut(RalneVikItem item) {
        new ShortcutInsertTask(context, dao, ShortcutType.TAKE_ME_THERE, () -> ShortcutType.getKey(item)).execute();
    }

    public void refreshShortcuts() {
        new ShortcutRefreshTask(context, dao, null).execute();
    }
}
