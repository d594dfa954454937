/*
 * Gives Room the concrete PushDatabase: an open helper that creates, drops and opens the four
 * subscription tables and the push_event table, an invalidation tracker over all five, a bulk
 * clear and a lazily made DAO. Room builds the helper and the tracker while building the database.
 * onOpen stores the opened database and starts the tracker before any callback runs, and
 * getPushDao hands out one PushAboDaoImpl typed as EventSource.
 */
package de.talnolor.data.push;

import app.push.abo2.EventSource;
import app.push.abo2.PushAboDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * The implementation of PushDatabase that Room's builder looks up by name, in the form Room
 * generates it; its DAO is PushAboDaoImpl, whose statements name these tables and columns.
 */
public final class PushDatabase_Impl extends PushDatabase {
  /**
   * Volatile so that the unlocked null check in getPushDao sees a DAO fully built by another
   * thread.
   */
  private volatile EventSource _pushDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 and the identity string push-1 are what RoomOpenHelper records in the database and
    // compares on later opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // A connection subscription: the id key, both checksums, the navigation flag and the
        // connection with its request stored as text. The columns from status to
        // notifyInitialDelay recur unchanged in all four abo tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `connection_abo` (`id` TEXT NOT NULL, `checksum` TEXT, `checksumAnyDay` TEXT, `isNavigationAbo` INTEGER NOT NULL, `connection` TEXT, `reqParams` TEXT, `status` TEXT, `selectedWeekdays` TEXT, `partDescription` TEXT, `monitorFlags` TEXT, `endDate` INTEGER, `subscribedChannelIds` TEXT, `noSound` INTEGER NOT NULL, `pauseLimit` INTEGER, `notifyDepartureWithoutRTMin` INTEGER NOT NULL, `notifyLeadTime` INTEGER NOT NULL, `notifyInitialDelay` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Like connection_abo without the checksums, the navigation flag or the connection; only
        // the request parameters come before the shared columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `interval_abo` (`id` TEXT NOT NULL, `reqParams` TEXT, `status` TEXT, `selectedWeekdays` TEXT, `partDescription` TEXT, `monitorFlags` TEXT, `endDate` INTEGER, `subscribedChannelIds` TEXT, `noSound` INTEGER NOT NULL, `pauseLimit` INTEGER, `notifyDepartureWithoutRTMin` INTEGER NOT NULL, `notifyLeadTime` INTEGER NOT NULL, `notifyInitialDelay` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Holds the journey's end locations, its times as nullable integers and the journey as
        // text, before the shared columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `journey_abo` (`id` TEXT NOT NULL, `journeyDepartureLocation` TEXT, `journeyArrivalLocation` TEXT, `journeyDepartureTime` INTEGER, `journeyArrivalTime` INTEGER, `journey` TEXT, `status` TEXT, `selectedWeekdays` TEXT, `partDescription` TEXT, `monitorFlags` TEXT, `endDate` INTEGER, `subscribedChannelIds` TEXT, `noSound` INTEGER NOT NULL, `pauseLimit` INTEGER, `notifyDepartureWithoutRTMin` INTEGER NOT NULL, `notifyLeadTime` INTEGER NOT NULL, `notifyInitialDelay` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // regionId is NOT NULL, matching RegionPushAbo's non-null Int regionId; regionName may be
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `region_abo` (`id` TEXT NOT NULL, `regionName` TEXT, `regionId` INTEGER NOT NULL, `status` TEXT, `selectedWeekdays` TEXT, `partDescription` TEXT, `monitorFlags` TEXT, `endDate` INTEGER, `subscribedChannelIds` TEXT, `noSound` INTEGER NOT NULL, `pauseLimit` INTEGER, `notifyDepartureWithoutRTMin` INTEGER NOT NULL, `notifyLeadTime` INTEGER NOT NULL, `notifyInitialDelay` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The table of PushEvent: Room fills the autoincrementing id on insert, timestamp and
        // received are nullable integers, and aboId is plain text rather than a foreign key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `push_event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER, `aboId` TEXT, `received` INTEGER, `message` TEXT)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops all five tables, then tells callbacks about the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `connection_abo`");
        _db.execSQL("DROP TABLE IF EXISTS `interval_abo`");
        _db.execSQL("DROP TABLE IF EXISTS `journey_abo`");
        _db.execSQL("DROP TABLE IF EXISTS `region_abo`");
        _db.execSQL("DROP TABLE IF EXISTS `push_event`");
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
        // The database is stored and the tracker set up before any callback runs, so a callback's
        // onOpen can already query through Room.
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
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "push-1", "push-1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Watches all five tables, so a write to any of them notifies the observers of that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "connection_abo", "interval_abo", "journey_abo", "region_abo", "push_event");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The five deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `connection_abo`");
      _db.execSQL("DELETE FROM `interval_abo`");
      _db.execSQL("DELETE FROM `journey_abo`");
      _db.execSQL("DELETE FROM `region_abo`");
      _db.execSQL("DELETE FROM `push_event`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoints the write-ahead log into the main file before VACUUM. VACUUM is skipped inside
      // an outer transaction because SQLite forbids it there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public EventSource getPushDao() {
    // Double-checked locking: the lock is taken only until the DAO exists, and the second check
    // stops two threads from each making one.
    if (_pushDao != null) {
      return _pushDao;
    } else {
      synchronized(this) {
        if(_pushDao == null) {
          _pushDao = new PushAboDaoImpl(this);
        }
        return _pushDao;
      }
    }
  }
}
