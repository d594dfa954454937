/*
 * Holds the push database's DAO in a process-wide singleton that init sets and getInstance
 * returns. The data methods cast the stored EventSource to PushAboDaoImpl and work on its Room
 * database. Most wrap one AboDatabase helper call in a transaction that commits only when the
 * helper returns. The connection lookups, deleteByKey and the flows build Room queries and
 * statements themselves. The four get…WithEvents methods share aboWithEvents, which turns a select
 * by id into a Flow that Room re-runs whenever push_event or that abo's table changes.
 */
package app.push.abo2;

import android.content.Context;
import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.Converters;
import app.data.push.Subscription;

import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.push.PushDatabase;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.talnolor.util.AboDatabase;

public final class AboRepository {
    /**
     * volatile makes the repository that init writes on one thread visible to getInstance on every
     * other thread.
     */
    public static volatile AboRepository instance;
    public static final Companion Companion = new Companion(null);
    /**
     * Declared as EventSource, but each data method casts it to PushAboDaoImpl, so any other
     * implementation passed to the constructor fails with ClassCastException on its first use.
     */
    public final EventSource dao;
    public final ReentrantLock lock;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    /**
     * Before init has run, instance is null and this throws Kotlin's
     * UninitializedPropertyAccessException naming "instance" instead of returning null.
     */
    public static final AboRepository getInstance() {
        AboRepository aboRepository = AboRepository.instance;
        if (aboRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }
        return aboRepository;
    }

    /**
     * Opens the subscription database and sets instance to the repository on its dao (the
     * application calls this at start, before any getInstance).
     */
    public static final void init(Context context) {
        instance = new AboRepository(PushDatabase.companion.getInstance(context).getPushDao());
    }

    public AboRepository(EventSource eventSource) {
        this.dao = eventSource;
        this.lock = new ReentrantLock();
    }

    public final void clear() {
        final PushAboDaoImpl pushAboDaoImpl = (PushAboDaoImpl) this.dao;
        // If the helper throws, endTransaction runs in the finally block without
        // setTransactionSuccessful, so the transaction rolls back. The same begin, mark
        // successful, end in finally pattern is repeated in the other transactional methods here.
        pushAboDaoImpl.database.beginTransaction();
        try {
            s.c.a.d.t.h.INSTANCE.clearDatabase(pushAboDaoImpl);
            pushAboDaoImpl.database.setTransactionSuccessful();
        } finally {
            pushAboDaoImpl.database.endTransaction();
        }
    }

    public final Subscription getAboById(String id) {
        final PushAboDaoImpl pushAboDaoImpl = (PushAboDaoImpl) this.dao;
        pushAboDaoImpl.database.beginTransaction();
        try {
            // The lookup's result is returned as is; existsById reads a null from this same helper
            // as "no abo".
            Subscription subscription = AboDatabase.getAboById(pushAboDaoImpl, id);
            pushAboDaoImpl.database.setTransactionSuccessful();
            return subscription;
        } finally {
            pushAboDaoImpl.database.endTransaction();
        }
    }

    public final boolean existsById(String id) {
        final PushAboDaoImpl pushAboDaoImpl = (PushAboDaoImpl) this.dao;
        pushAboDaoImpl.database.beginTransaction();
        try {
            // This is the same lookup as getAboById, reduced to whether it found anything.
            boolean hasAbo = AboDatabase.getAboById(pushAboDaoImpl, id) != null;
            pushAboDaoImpl.database.setTransactionSuccessful();
            return hasAbo;
        } finally {
            pushAboDaoImpl.database.endTransaction();
        }
    }

    /**
     * Builds the seven-character LIKE argument that findByConnection and existsForConnection match
     * against the stored selectedWeekdays string, so it must keep the length and index order that
     * weekdaysToString writes.
     */
    public final String weekdayPattern(Connection connection) {
        CalendarDate departureDate = connection.getCalendar();
        // The modulo folds the calendar's weekday into 0 to 6. A weekday of 7 becomes index 0 and
        // gives "1______", and a weekday of 3 gives "___1___", which matches a stored "0001000" or
        // "1101001" but not "1100000".
        int weekday = departureDate.getWeekday() % 7;
        // LIKE pattern: "1" at the departure weekday, "_" for every other day
        StringBuilder sb = new StringBuilder(7);
        for (int i = 0; i <= 6; i++) {
            sb.append(i == weekday ? "1" : "_");
        }
        return sb.toString();
    }

    public final ConnectionPushAbo findByConnection(Connection connection) {
        EventSource eventSource = this.dao;
        String title = connection.getTitle();
        String key = connection.getKey();
        String weekdayPattern = weekdayPattern(connection);
        final PushAboDaoImpl pushAboDaoImpl = (PushAboDaoImpl) eventSource;
        // The first branch finds an abo that has no weekday selected ('0000000') by its checksum.
        // The second finds an abo for selected weekdays by checksumAnyDay when the departure
        // weekday is among them. IS rather than = lets a null parameter match a NULL column. LIMIT
        // 1 returns at most the first match.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM connection_abo WHERE (checksum IS ? AND selectedWeekdays IS '0000000') OR (checksumAnyDay IS ? AND selectedWeekdays LIKE ?) LIMIT 1", 3);
        // The title fills the checksum test (parameter 1) and the key fills the checksumAnyDay
        // test (parameter 2). Each is bound as SQL NULL when absent, so IS then matches rows whose
        // column is NULL.
        if (title == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, title);
        }
        if (key == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, key);
        }
        query.bindString(3, weekdayPattern);
        // Room throws here when called on the main thread, so callers must run this lookup on a
        // background thread.
        pushAboDaoImpl.database.assertNotMainThread();
        ConnectionPushAbo connectionPushAbo = null;
        final Cursor cursor = DBUtil.query(pushAboDaoImpl.database, query, false, null);
        try {
            // Columns are looked up by name, so column order in the table does not matter. A
            // missing column throws IllegalArgumentException before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int checksumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "checksum");
            int checksumAnyDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "checksumAnyDay");
            int navigationAboIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isNavigationAbo");
            int connectionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connection");
            int reqParamsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reqParams");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int selectedWeekdaysIndex = CursorUtil.getColumnIndexOrThrow(cursor, "selectedWeekdays");
            int partDescriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "partDescription");
            int monitorFlagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "monitorFlags");
            int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
            int subscribedChannelIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subscribedChannelIds");
            int noSoundIndex = CursorUtil.getColumnIndexOrThrow(cursor, "noSound");
            int pauseLimitIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pauseLimit");
            int notifyDepartureWithoutRTMinIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin");
            int notifyLeadTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime");
            int notifyInitialDelayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay");
            // When no row matched, connectionPushAbo stays null and the method returns null.
            if (cursor.moveToFirst()) {
                ConnectionPushAbo loadedAbo = new ConnectionPushAbo(Converters.connectionFromString(cursor.getString(connectionIndex)), Converters.connectionRequestParamsFromString(cursor.getString(reqParamsIndex)));
                loadedAbo.setId(cursor.getString(idIndex));
                loadedAbo.setChecksum(cursor.getString(checksumIndex));
                loadedAbo.setChecksumAnyDay(cursor.getString(checksumAnyDayIndex));
                // SQLite stores booleans as integers; any value other than 0 reads as true.
                loadedAbo.setNavigationAbo(cursor.getInt(navigationAboIndex) != 0);
                loadedAbo.setStatus(AboConverters.statusFromString(cursor.getString(statusIndex)));
                loadedAbo.setSelectedWeekdays(AboConverters.weekdaysFromString(cursor.getString(selectedWeekdaysIndex)));
                loadedAbo.setPartDescription(cursor.getString(partDescriptionIndex));
                loadedAbo.setMonitorFlags(AboConverters.stringListFromString(cursor.getString(monitorFlagsIndex)));
                // The isNull check keeps a NULL endDate as a null calendar instead of reading it
                // as timestamp 0. pauseLimit below is handled the same way.
                loadedAbo.setEndDate(Converters.myCalendarFromTimestamp(cursor.isNull(endDateIndex) ? null : Long.valueOf(cursor.getLong(endDateIndex))));
                loadedAbo.setSubscribedChannelIds(AboConverters.stringListFromString(cursor.getString(subscribedChannelIdsIndex)));
                loadedAbo.setNoSound(cursor.getInt(noSoundIndex) != 0);
                loadedAbo.setPauseLimit(Converters.myCalendarFromTimestamp(cursor.isNull(pauseLimitIndex) ? null : Long.valueOf(cursor.getLong(pauseLimitIndex))));
                loadedAbo.setNotifyDepartureWithoutRTMin(cursor.getInt(notifyDepartureWithoutRTMinIndex));
                loadedAbo.setNotifyLeadTime(cursor.getInt(notifyLeadTimeIndex));
                loadedAbo.setNotifyInitialDelay(cursor.getInt(notifyInitialDelayIndex));
                connectionPushAbo = loadedAbo;
            }
            return connectionPushAbo;
        } finally {
            // The cursor is closed and the pooled query released even when reading a column
            // throws, so the acquired RoomSQLiteQuery is always returned to Room's pool.
            cursor.close();
            query.release();
        }
    }

    public final boolean existsForConnection(Connection connection) {
        EventSource eventSource = this.dao;
        String title = connection.getTitle();
        String key = connection.getKey();
        String weekdayPattern = weekdayPattern(connection);
        final PushAboDaoImpl pushAboDaoImpl = (PushAboDaoImpl) eventSource;
        boolean found = true;
        // This uses the same conditions and bindings as findByConnection, but EXISTS makes SQLite
        // return a single 0 or 1 instead of a whole row.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT id FROM connection_abo WHERE (checksum IS ? AND selectedWeekdays IS '0000000') OR (checksumAnyDay IS ? AND selectedWeekdays LIKE ?) LIMIT 1)", 3);
        if (title == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, title);
        }
        if (key == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, key);
        }
        query.bindString(3, weekdayPattern);
        pushAboDaoImpl.database.assertNotMainThread();
        boolean result = false;
        final Cursor cursor = DBUtil.query(pushAboDaoImpl.database, query, false, null);
        try {
            // An EXISTS query always yields one row. If the cursor were still empty, result stays
            // false.
            if (cursor.moveToFirst()) {
                // found starts true and is cleared only for a 0, so any non-zero value counts as a
                // match.
                if (cursor.getInt(0) == 0) {
                    found = false;
                }
                result = found;
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    public final boolean hasAbos() {
        final PushAboDaoImpl pushAboDaoImpl = (PushAboDaoImpl) this.dao;
        pushAboDaoImpl.database.beginTransaction();
        try {
            // The check runs inside a transaction that commits only if the helper returns.
            boolean hasAnyAbo = AboDatabase.hasAnyAbo(pushAboDaoImpl);
            pushAboDaoImpl.database.setTransactionSuccessful();
            return hasAnyAbo;
        } finally {
            pushAboDaoImpl.database.endTransaction();
        }
    }

    /**
     * Every abo is subscribed to the given channels, in one transaction over the four abo tables.
     */
    public final void updateAboChannelIdsSync(List<String> channelIds) {
        final PushAboDaoImpl pushAboDaoImpl = (PushAboDaoImpl) this.dao;
        pushAboDaoImpl.database.beginTransaction();
        try {
            AboDatabase.updateAboChannelIds(pushAboDaoImpl, channelIds);
            pushAboDaoImpl.database.setTransactionSuccessful();
        } finally {
            pushAboDaoImpl.database.endTransaction();
        }
    }

    public final void deleteByAboId(String aboId) {
        final PushAboDaoImpl pushAboDaoImpl = (PushAboDaoImpl) this.dao;
        pushAboDaoImpl.database.beginTransaction();
        try {
            // The abo id goes to the helper inside one transaction, so whatever it deletes is
            // committed or rolled back together.
            AboDatabase.deleteFromTables(pushAboDaoImpl, aboId);
            pushAboDaoImpl.database.setTransactionSuccessful();
        } finally {
            pushAboDaoImpl.database.endTransaction();
        }
    }

    public final void deleteByKey(String key) {
        final PushAboDaoImpl pushAboDaoImpl = (PushAboDaoImpl) this.dao;
        pushAboDaoImpl.database.assertNotMainThread();
        // A precompiled statement is taken from the DAO's resetEventTimestampsByAbo pool, and the
        // key fills its single parameter, bound as SQL NULL when null.
        SupportSQLiteStatement statement = pushAboDaoImpl.resetEventTimestampsByAbo.acquire();
        if (key == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, key);
        }
        // The statement is bound before the transaction begins; only its execution is inside the
        // transaction.
        pushAboDaoImpl.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            pushAboDaoImpl.database.setTransactionSuccessful();
        } finally {
            pushAboDaoImpl.database.endTransaction();
            // The statement goes back to the DAO's pool in the finally block, after the
            // transaction ends, even when the update throws.
            pushAboDaoImpl.resetEventTimestampsByAbo.release(statement);
        }
    }

    /**
     * The connection abo of the id with its push events (the push message list shows them); the flow
     * emits again whenever the abo or the events change, null while there is no such abo.
     */
    public final kotlinx.coroutines.flow.Flow<ConnectionAboEvents> getConnectionAboWithEvents(String id) {
        return aboWithEvents("connection_abo", id, new LoaderFactory<ConnectionAboEvents>() {
            @Override
            public java.util.concurrent.Callable<ConnectionAboEvents> create(PushAboDaoImpl dao, RoomSQLiteQuery query) {
                return new ConnectionAboLoader(dao, query);
            }
        });
    }

    /** The interval abo of the id with its push events, as getConnectionAboWithEvents. */
    public final kotlinx.coroutines.flow.Flow<IntervalAboEvents> getIntervalAboWithEvents(String id) {
        return aboWithEvents("interval_abo", id, new LoaderFactory<IntervalAboEvents>() {
            @Override
            public java.util.concurrent.Callable<IntervalAboEvents> create(PushAboDaoImpl dao, RoomSQLiteQuery query) {
                return new IntervalAboLoader(dao, query);
            }
        });
    }

    /** The journey abo of the id with its push events, as getConnectionAboWithEvents. */
    public final kotlinx.coroutines.flow.Flow<JourneyAboEvents> getJourneyAboWithEvents(String id) {
        return aboWithEvents("journey_abo", id, new LoaderFactory<JourneyAboEvents>() {
            @Override
            public java.util.concurrent.Callable<JourneyAboEvents> create(PushAboDaoImpl dao, RoomSQLiteQuery query) {
                return new JourneyAboLoader(dao, query);
            }
        });
    }

    /** The region abo of the id with its push events, as getConnectionAboWithEvents. */
    public final kotlinx.coroutines.flow.Flow<RegionAboWithEvents> getRegionAboWithEvents(String id) {
        return aboWithEvents("region_abo", id, new LoaderFactory<RegionAboWithEvents>() {
            @Override
            public java.util.concurrent.Callable<RegionAboWithEvents> create(PushAboDaoImpl dao, RoomSQLiteQuery query) {
                return new RegionAboLoader(dao, query);
            }
        });
    }

    /**
     * Lets aboWithEvents build the table-specific loader around the shared DAO and the already
     * bound query without knowing which result type it produces.
     */
    interface LoaderFactory<T> {
        java.util.concurrent.Callable<T> create(PushAboDaoImpl dao, RoomSQLiteQuery query);
    }

    private <T> kotlinx.coroutines.flow.Flow<T> aboWithEvents(String table, String id, LoaderFactory<T> factory) {
        final PushAboDaoImpl pushAboDaoImpl = (PushAboDaoImpl) this.dao;
        // The table name is concatenated into the SQL because SQLite cannot bind identifiers. Here
        // it comes only from the four fixed names above, while the id is bound as parameter 1.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM " + table + " WHERE id = ?", 1);
        query.bindString(1, id);
        // Room runs the loader inside a transaction (the true argument) and runs it again whenever
        // push_event or the abo's table is invalidated. The one bound query object is reused by
        // every re-run.
        return androidx.room.CoroutinesRoom.createFlow(pushAboDaoImpl.database, true, new String[]{"push_event", table}, factory.create(pushAboDaoImpl, query));
    }
}
