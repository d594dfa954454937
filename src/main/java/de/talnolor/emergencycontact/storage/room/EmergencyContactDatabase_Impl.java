/*
 * Creates the emergency_contact table at schema version 1 and opens the database through the
 * configured open-helper factory. It also hands out one shared DAO. Room's open helper calls the
 * delegate to create or drop tables, record the opened database and notify registered callbacks.
 * The invalidation tracker watches the single table so observers learn of changes.
 */
package de.talnolor.emergencycontact.storage.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.emergencycontact.dao.EmergencyContactDao;
import app.emergencycontact.dao.EmergencyContactDaoImpl;

import java.util.HashMap;
import java.util.Set;

/**
 * The implementation of EmergencyContactDatabase that Room's builder looks up by name, in the form Room
 * generates it; its DAO is the generated EmergencyContactDaoImpl.
 */
public final class EmergencyContactDatabase_Impl extends EmergencyContactDatabase {
  private volatile EmergencyContactDao _emergencyContactDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Room compares both hash strings with the one stored in the database to tell whether the
    // schema on disk matches this version.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns mirror EmergencyContact's fields. bitmap_storage_id is NOT NULL because the
        // field is a primitive int, while the two text columns may hold null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emergency_contact` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_number` TEXT, `name` TEXT, `bitmap_storage_id` INTEGER NOT NULL)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when a destructive migration drops the schema. Callbacks are told only after the
        // table is gone.
        _db.execSQL("DROP TABLE IF EXISTS `emergency_contact`");
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored first, so the invalidation tracker set up next and the
        // callbacks work on it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Validation always succeeds, so an existing table is never checked against the expected
        // columns.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "emergency-contact-1", "emergency-contact-1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only emergency_contact is tracked. There are no shadow tables or views, hence the empty
    // maps.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "emergency_contact");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `emergency_contact`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, the WAL checkpoint writes it into the main file. VACUUM cannot
      // run inside a transaction, so it is skipped while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public EmergencyContactDao emergencyContactDao() {
    // The volatile field lets this fast path see a fully built DAO without locking. The
    // synchronized re-check ensures that only one EmergencyContactDaoImpl is ever created.
    if (_emergencyContactDao != null) {
      return _emergencyContactDao;
    } else {
      synchronized(this) {
        if(_emergencyContactDao == null) {
          _emergencyContactDao = new EmergencyContactDaoImpl(this);
        }
        return _emergencyContactDao;
      }
    }
  }
}
