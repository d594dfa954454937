/*
 * Stores and ranks launcher shortcut candidates in the ShortcutCandidate table of a Room database.
 * The constructor prepares an insert adapter and two reusable delete statements bound to one
 * RoomDatabase. deleteByType and getBestCandidates run their SQL against that database. The fields
 * are public, and ShortcutDeleteTask and ShortcutRefreshTask use __db and __preparedStmtOfDelete
 * themselves, so any change to a query or column here must be matched there.
 */
package app.shortcuts;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.push.Converters;
import app.data.push.EnumConverters;

import de.talnolor.shortcuts.ShortcutCandidate;
import de.talnolor.shortcuts.ShortcutType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ShortcutDaoImpl implements ShortcutDao {
  public final RoomDatabase __db;

  /**
   * The insert is INSERT OR REPLACE, so a candidate that clashes with an existing row on a key or
   * unique column replaces that row instead of failing.
   */
  public final EntityInsertionAdapter<ShortcutCandidate> __insertionAdapterOfShortcutCandidate;

  /**
   * ShortcutDeleteTask acquires and releases this itself; each acquire must be paired with a
   * release so the shared statement can be handed out again.
   */
  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByType;

  public ShortcutDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShortcutCandidate = new EntityInsertionAdapter<ShortcutCandidate>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ShortcutCandidate` (`systemId`,`type`,`key`,`payload`,`registered`,`priority`,`lastUsage`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShortcutCandidate value) {
        // Placeholders 1 to 7 follow the column order of the INSERT. Every nullable value binds
        // NULL when absent, and type and lastUsage go through the same converters that the readers
        // use in reverse.
        if (value.getSystemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSystemId());
        }
        final String _tmp = EnumConverters.enumToString(value.getType());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getKey());
        }
        if (value.getPayload() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPayload());
        }
        // SQLite has no boolean type, so registered is stored as 1 or 0; getBestCandidates relies
        // on that when it multiplies it by 50.
        final int _tmp_1 = value.isRegistered() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        stmt.bindLong(6, value.getPriority());
        final Long _tmp_2 = Converters.dateToTimestamp(value.getLastUsage());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery(){
        final String _query = "DELETE FROM ShortcutCandidate WHERE type = ? AND `key` = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ShortcutCandidate WHERE type = ?";
        return _query;
      }
    };
  }

  /**
   * Returns the number of rows deleted, which ShortcutInitTask tests for being above zero. A null
   * type binds NULL, and type = NULL matches no row, so the call then deletes nothing and returns
   * 0.
   */
  public int deleteByType(final ShortcutType type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
    int _argIndex = 1;
    final String _tmp = EnumConverters.enumToString(type);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByType.release(_stmt);
    }
  }

  public List<ShortcutCandidate> getBestCandidates() {
    // The score is priority times (1 − (d/33)²), plus 50 if registered, where d is the days since
    // lastUsage; lastUsage is in milliseconds, hence the division by 1000. At most four rows with
    // the highest scores come back. Example: priority 10 used today scores 10, at 33 days it
    // scores 0 and at 66 days −30, and a registered row gains 50. A NULL lastUsage gives a NULL
    // score, which SQLite sorts after all numbers in DESC order.
    final String _sql = "SELECT * FROM ShortcutCandidate ORDER BY priority * (-((1/33.0 * (strftime('%s','now') - lastUsage / 1000) / (24 * 60 * 60)) * (1/33.0 * (strftime('%s','now') - lastUsage / 1000) / (24 * 60 * 60))) + 1) + registered * 50 DESC LIMIT 4";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Columns are looked up by name, so reading does not depend on the order in which SELECT *
    // returns them; a missing column throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSystemId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
      final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registered");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfLastUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsage");
      final List<ShortcutCandidate> _result = new ArrayList<ShortcutCandidate>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ShortcutCandidate _item;
        final String _tmpSystemId;
        _tmpSystemId = _cursor.getString(_cursorIndexOfSystemId);
        final ShortcutType _tmpType;
        _tmpType = EnumConverters.stringToEnum(_cursor.getString(_cursorIndexOfType));
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _item = new ShortcutCandidate(_tmpSystemId,_tmpType,_tmpKey);
        final String _tmpPayload;
        _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
        _item.setPayload(_tmpPayload);
        final boolean _tmpRegistered;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRegistered);
        _tmpRegistered = _tmp != 0;
        _item.setRegistered(_tmpRegistered);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        _item.setPriority(_tmpPriority);
        final Date _tmpLastUsage;
        final Long _tmp_1;
        // isNull is checked first because getLong could turn NULL into 0, which would read as a
        // real timestamp.
        if (_cursor.isNull(_cursorIndexOfLastUsage)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfLastUsage);
        }
        _tmpLastUsage = Converters.dateFromTimestamp(_tmp_1);
        _item.setLastUsage(_tmpLastUsage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
