/*
 * Works as a background task. It reads the stored priority and registered flag of one candidate,
 * raises the priority by one, stamps the time of use and writes the candidate in a transaction. It
 * then refreshes the shortcuts with it.
 */
package app.shortcuts;

import android.content.Context;
import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.data.push.EnumConverters;

import de.talnolor.shortcuts.ShortcutCandidate;
import de.talnolor.shortcuts.ShortcutType;

import java.util.Date;

/**
 * Records a use of the candidate with the given type and key: a new candidate is stored, a known
 * one rises in priority, and the request it opens is kept as its payload when one is given; then
 * the shortcuts are refreshed with this use reported.
 */
public class ShortcutInsertTask extends ShortcutRefreshTask {

    public final ShortcutType shortcutType;
    public final KeyProvider keyProvider;
    public final KeyProvider payloadProvider;

    public ShortcutInsertTask(Context context, ShortcutDao shortcutDao, ShortcutType shortcutType, KeyProvider keyProvider) {
        this(context, shortcutDao, shortcutType, keyProvider, null);
    }

    public ShortcutInsertTask(Context context, ShortcutDao shortcutDao, ShortcutType shortcutType, KeyProvider keyProvider, KeyProvider payloadProvider) {
        super(context, shortcutDao, null);
        this.shortcutType = shortcutType;
        this.keyProvider = keyProvider;
        this.payloadProvider = payloadProvider;
    }

    @Override
    public Void doInBackground(Void... voids) {
        ShortcutDaoImpl dao = (ShortcutDaoImpl) db;
        String key = keyProvider.getKey();
        // Without a key, nothing is read, written or refreshed.
        if (key == null) {
            return null;
        }
        // The id joins the enum constant's name and the key with a colon, so a key "abc" gives
        // "<TYPE>:abc".
        ShortcutCandidate candidate = new ShortcutCandidate(shortcutType.name() + ":" + key, shortcutType, key);
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT priority, registered FROM ShortcutCandidate WHERE type = ? AND `key` = ?", 2);
        statement.bindString(1, EnumConverters.enumToString(shortcutType));
        statement.bindString(2, key);
        // Room requires that this blocking query does not run inside a suspending transaction.
        dao.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.__db, statement, false, null);
        try {
            // Only a row that is found copies its priority and registered flag. A first use keeps
            // what the constructor set.
            if (cursor.moveToFirst()) {
                candidate.setPriority(cursor.getInt(0));
                candidate.setRegistered(cursor.getInt(1) != 0);
            }
        } finally {
            // The cursor is closed and the statement released to Room even when reading fails.
            cursor.close();
            statement.release();
        }
        if (payloadProvider != null) {
            candidate.setPayload(payloadProvider.getKey());
        }
        // A stored priority of 4 is written back as 5.
        candidate.setPriority(candidate.getPriority() + 1);
        candidate.setLastUsage(new Date());
        dao.__db.beginTransaction();
        try {
            dao.__insertionAdapterOfShortcutCandidate.insert(candidate);
            dao.__db.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful having run, endTransaction rolls the insert back.
            dao.__db.endTransaction();
        }
        // The refresh gets the candidate just written, with its new priority and time.
        refreshShortcuts(candidate);
        return null;
    }
}
