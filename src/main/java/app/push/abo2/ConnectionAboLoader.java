/*
 * Loads one connection push abo together with its push events from a Room query, all inside a
 * single database transaction. call() runs query against store.database and finds each column by
 * name. A first pass over the rows records every distinct id in a map of empty event lists, and
 * that map is handed to store.loadEventsByAboId. Only the first row is then built into a
 * ConnectionPushAbo and paired with the list stored under its id. The query object is shared
 * between call(), which reads it, and finalize(), which releases it.
 */
package app.push.abo2;

import android.database.Cursor;

import app.data.push.Converters;

import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.PushEvent;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class ConnectionAboLoader implements Callable<ConnectionAboEvents> {
    /**
     * Room query holding the SQL and its bound arguments. Every call() reads it, and only
     * finalize() releases it.
     */
    public final androidx.room.RoomSQLiteQuery query;
    /**
     * Supplies the database that the transaction and cursor run on, and the loadEventsByAboId step
     * that receives the event map.
     */
    public final PushAboDaoImpl store;

    public ConnectionAboLoader(PushAboDaoImpl pushAboDaoImpl, androidx.room.RoomSQLiteQuery roomSQLiteQuery) {
        store = pushAboDaoImpl;
        query = roomSQLiteQuery;
    }

    /**
     * query.release() is tied to garbage collection of this loader, so it runs at an unpredictable time
     * and never as part of call().
     */
    @Override
    public void finalize() {
        query.release();
    }

    @Override
    public ConnectionAboEvents call() {
        // Paired with store.database.setTransactionSuccessful() on the success path and store.database.endTransaction() in the outer
        // finally. Keep the three calls in this order when editing.
        store.database.beginTransaction();
        try {
            // The null argument means no cancellation signal is passed, so nothing outside can
            // stop the query once it has started.
            Cursor cursor = androidx.room.util.DBUtil.query(store.database, query, true, null);
            try {
                // Each lookup throws when the result set lacks the named column. A query with a
                // different column set therefore fails here, before any row is read, and the
                // transaction ends without being marked successful.
                int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int checksumIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "checksum");
                int checksumAnyDayIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "checksumAnyDay");
                int isNavigationAboIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isNavigationAbo");
                int connectionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "connection");
                int reqParamsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "reqParams");
                int statusIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "status");
                int selectedWeekdaysIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "selectedWeekdays");
                int partDescriptionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "partDescription");
                int monitorFlagsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "monitorFlags");
                int endDateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
                int subscribedChannelIdsIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "subscribedChannelIds");
                int noSoundIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "noSound");
                int pauseLimitIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "pauseLimit");
                int notifyDepartureWithoutRTMinIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin");
                int notifyLeadTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime");
                int notifyInitialDelayIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay");
                // Keyed by abo id. Each value starts as an empty list and is the list later
                // attached to the abo with that id.
                androidx.collection.ArrayMap<String, ArrayList<PushEvent>> eventsByAboId = new androidx.collection.ArrayMap<>();
                // Collect all abo ids first so their events can be loaded in one go
                while (cursor.moveToNext()) {
                    String aboId = cursor.getString(idIndex);
                    // A repeated id keeps the list already stored. Rows with ids a, a, b give two
                    // entries, a and b, with one list each.
                    if (eventsByAboId.get(aboId) == null) {
                        eventsByAboId.put(aboId, new ArrayList());
                    }
                }
                // The id pass leaves the cursor past the last row, so this moves it back to before
                // the first row.
                cursor.moveToPosition(-1);
                // Runs while the transaction opened above is still open, and only after every id
                // in the result is in the map.
                store.loadEventsByAboId(eventsByAboId);
                // Stays null only when the cursor has no rows, and in that case call() returns
                // null.
                ConnectionAboEvents connectionAboEvents = null;
                if (cursor.moveToFirst()) {
                    // The abo is null only when all seventeen mapped columns are NULL, so a single
                    // non-NULL column is enough to build it. The constructor takes the converted
                    // connection and reqParams strings, and the setters below fill in the rest.
                    ConnectionPushAbo connectionPushAbo = (cursor.isNull(idIndex) && cursor.isNull(checksumIndex) && cursor.isNull(checksumAnyDayIndex) && cursor.isNull(isNavigationAboIndex) && cursor.isNull(connectionIndex) && cursor.isNull(reqParamsIndex) && cursor.isNull(statusIndex) && cursor.isNull(selectedWeekdaysIndex) && cursor.isNull(partDescriptionIndex) && cursor.isNull(monitorFlagsIndex) && cursor.isNull(endDateIndex) && cursor.isNull(subscribedChannelIdsIndex) && cursor.isNull(noSoundIndex) && cursor.isNull(pauseLimitIndex) && cursor.isNull(notifyDepartureWithoutRTMinIndex) && cursor.isNull(notifyLeadTimeIndex) && cursor.isNull(notifyInitialDelayIndex)) ? null : new ConnectionPushAbo(Converters.connectionFromString(cursor.getString(connectionIndex)), Converters.connectionRequestParamsFromString(cursor.getString(reqParamsIndex)));
                    if (connectionPushAbo != null) {
                        connectionPushAbo.setId(cursor.getString(idIndex));
                        connectionPushAbo.setChecksum(cursor.getString(checksumIndex));
                        connectionPushAbo.setChecksumAnyDay(cursor.getString(checksumAnyDayIndex));
                        // Stored as an integer: 0 gives false, and any other value, such as 1,
                        // gives true.
                        connectionPushAbo.setNavigationAbo(cursor.getInt(isNavigationAboIndex) != 0);
                        connectionPushAbo.setStatus(AboConverters.statusFromString(cursor.getString(statusIndex)));
                        connectionPushAbo.setSelectedWeekdays(AboConverters.weekdaysFromString(cursor.getString(selectedWeekdaysIndex)));
                        connectionPushAbo.setPartDescription(cursor.getString(partDescriptionIndex));
                        connectionPushAbo.setMonitorFlags(AboConverters.stringListFromString(cursor.getString(monitorFlagsIndex)));
                        // The isNull test passes a null Long for a NULL column instead of reading
                        // a number from it. This lets the converter tell a missing date apart from
                        // a timestamp of 0.
                        connectionPushAbo.setEndDate(Converters.myCalendarFromTimestamp(cursor.isNull(endDateIndex) ? null : Long.valueOf(cursor.getLong(endDateIndex))));
                        connectionPushAbo.setSubscribedChannelIds(AboConverters.stringListFromString(cursor.getString(subscribedChannelIdsIndex)));
                        connectionPushAbo.setNoSound(cursor.getInt(noSoundIndex) != 0);
                        connectionPushAbo.setPauseLimit(Converters.myCalendarFromTimestamp(cursor.isNull(pauseLimitIndex) ? null : Long.valueOf(cursor.getLong(pauseLimitIndex))));
                        connectionPushAbo.setNotifyDepartureWithoutRTMin(cursor.getInt(notifyDepartureWithoutRTMinIndex));
                        connectionPushAbo.setNotifyLeadTime(cursor.getInt(notifyLeadTimeIndex));
                        connectionPushAbo.setNotifyInitialDelay(cursor.getInt(notifyInitialDelayIndex));
                    }
                    // Looks up the list by the first row's id. The empty fallback means the result
                    // always carries a non-null list, even when the abo itself is null.
                    ArrayList events = eventsByAboId.get(cursor.getString(idIndex));
                    if (events == null) {
                        events = new ArrayList();
                    }
                    connectionAboEvents = new ConnectionAboEvents(connectionPushAbo, events);
                }
                // Reached only when nothing above threw. The inner finally closes the cursor
                // before the outer finally calls store.database.endTransaction() on every path.
                store.database.setTransactionSuccessful();
                return connectionAboEvents;
            } finally {
                cursor.close();
            }
        } finally {
            // When setTransactionSuccessful has not run, this rolls the transaction back, so a
            // failed read leaves no changes made inside it.
            store.database.endTransaction();
        }
    }
}
