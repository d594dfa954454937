/*
 * Deletes, on a background thread, the candidate row whose type and key match the given
 * ShortcutType and KeyProvider, then refreshes the launcher shortcuts. It drives ShortcutDaoImpl's
 * shared delete statement directly, so the dao passed in must be a ShortcutDaoImpl.
 */
package app.shortcuts;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.push.EnumConverters;

import de.talnolor.shortcuts.ShortcutType;

public class ShortcutDeleteTask extends ShortcutRefreshTask {

    public final ShortcutType shortcutType;
    public final KeyProvider keyProvider;

    public ShortcutDeleteTask(Context context, ShortcutDao shortcutDao, ShortcutType shortcutType, KeyProvider keyProvider) {
        super(context, shortcutDao, null);
        this.shortcutType = shortcutType;
        this.keyProvider = keyProvider;
    }

    @Override
    public Void doInBackground(Void... voids) {
        ShortcutDaoImpl dao = (ShortcutDaoImpl) db;
        String key = keyProvider.getKey();
        dao.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = dao.__preparedStmtOfDelete.acquire();
        String type = EnumConverters.enumToString(shortcutType);
        if (type == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, type);
        }
        if (key == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, key);
        }
        dao.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            dao.__db.setTransactionSuccessful();
        } finally {
            dao.__db.endTransaction();
            dao.__preparedStmtOfDelete.release(stmt);
        }
        // This runs after the delete commits, so the removed candidate can no longer be picked by
        // getBestCandidates; a null key binds NULL and deletes nothing.
        refreshShortcuts(null);
        return null;
    }
}
