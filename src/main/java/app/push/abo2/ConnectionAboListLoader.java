/*
 * Loads the connection subscription rows selected by a prepared Room query and pairs each one with
 * its push events, returning a list of ConnectionAboEvents. call works inside one database
 * transaction and reads the cursor twice. The first pass gathers the distinct ids into a map, and
 * that map goes to loadEventsByAboId on the DAO. The second pass builds a ConnectionPushAbo from
 * each row through Converters and AboConverters and wraps it with the event list the map holds for
 * its id.
 */
package app.push.abo2;

import android.database.Cursor;

import app.data.push.Converters;

import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.PushEvent;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Raw Callable, so call is typed Object; what it returns is an ArrayList holding one
 * ConnectionAboEvents per cursor row, in cursor order, which callers must cast.
 */
public class ConnectionAboListLoader implements Callable {

    /**
     * DAO whose own database field supplies the transaction calls and runs the query; its
     * loadEventsByAboId is handed the id map.
     */
    public final PushAboDaoImpl database;
    public final androidx.room.RoomSQLiteQuery query;

    public ConnectionAboListLoader(PushAboDaoImpl database, androidx.room.RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public Object call() {
        // endTransaction() sits in the outer finally, so it follows beginTransaction() even when reading throws. setTransactionSuccessful() is
        // reached only after every row has been read without error.
        database.database.beginTransaction();
        try {
            // DBUtil.query runs the statement with maySort set to true and no cancellation signal;
            // the inner finally closes the cursor even if mapping a row throws.
            Cursor cursor = androidx.room.util.DBUtil.query(database.database, query, true, null);
            try {
                // getColumnIndexOrThrow throws if the result lacks a column, so a query missing
                // any of these seventeen aborts before a row is read. Looking indexes up by name
                // means the select list may be in any order.
                int columnIndexOrThrow = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int columnIndexOrThrow2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "checksum");
                int columnIndexOrThrow3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "checksumAnyDay");
                int columnIndexOrThrow4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isNavigationAbo");
                int columnIndexOrThrow5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "connection");
                int columnIndexOrThrow6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "reqParams");
                int columnIndexOrThrow7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "status");
                int columnIndexOrThrow8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "selectedWeekdays");
                int columnIndexOrThrow9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "partDescription");
                int columnIndexOrThrow10 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "monitorFlags");
                int columnIndexOrThrow11 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
                int columnIndexOrThrow12 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "subscribedChannelIds");
                int columnIndexOrThrow13 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "noSound");
                int columnIndexOrThrow14 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "pauseLimit");
                int columnIndexOrThrow15 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin");
                int columnIndexOrThrow16 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime");
                int columnIndexOrThrow17 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay");
                // Collect all abo ids first so their events can be loaded at once
                androidx.collection.ArrayMap<String, ArrayList<PushEvent>> arrayMap = new androidx.collection.ArrayMap<>();
                // The get check keeps one key per id: rows with ids a, b, a leave two keys, a and
                // b, each holding one empty list.
                while (cursor.moveToNext()) {
                    String string = cursor.getString(columnIndexOrThrow);
                    if (arrayMap.get(string) == null) {
                        arrayMap.put(string, new ArrayList<PushEvent>());
                    }
                }
                // Rewinds to before the first row; without it the cursor would stay past the end
                // and the second loop would add nothing.
                cursor.moveToPosition(-1);
                // The map has to hold every id before this call, since each row below takes
                // whatever list the map holds for its id afterward.
                database.loadEventsByAboId(arrayMap);
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    // A row whose columns are all NULL yields no abo
                    ConnectionPushAbo connectionPushAbo = (cursor.isNull(columnIndexOrThrow) && cursor.isNull(columnIndexOrThrow2) && cursor.isNull(columnIndexOrThrow3) && cursor.isNull(columnIndexOrThrow4) && cursor.isNull(columnIndexOrThrow5) && cursor.isNull(columnIndexOrThrow6) && cursor.isNull(columnIndexOrThrow7) && cursor.isNull(columnIndexOrThrow8) && cursor.isNull(columnIndexOrThrow9) && cursor.isNull(columnIndexOrThrow10) && cursor.isNull(columnIndexOrThrow11) && cursor.isNull(columnIndexOrThrow12) && cursor.isNull(columnIndexOrThrow13) && cursor.isNull(columnIndexOrThrow14) && cursor.isNull(columnIndexOrThrow15) && cursor.isNull(columnIndexOrThrow16) && cursor.isNull(columnIndexOrThrow17)) ? null : new ConnectionPushAbo(Converters.connectionFromString(cursor.getString(columnIndexOrThrow5)), Converters.connectionRequestParamsFromString(cursor.getString(columnIndexOrThrow6)));
                    if (connectionPushAbo != null) {
                        connectionPushAbo.setId(cursor.getString(columnIndexOrThrow));
                        connectionPushAbo.setChecksum(cursor.getString(columnIndexOrThrow2));
                        connectionPushAbo.setChecksumAnyDay(cursor.getString(columnIndexOrThrow3));
                        // Any nonzero stored integer, for example 1 or 2, reads as true.
                        connectionPushAbo.setNavigationAbo(cursor.getInt(columnIndexOrThrow4) != 0);
                        connectionPushAbo.setStatus(AboConverters.statusFromString(cursor.getString(columnIndexOrThrow7)));
                        connectionPushAbo.setSelectedWeekdays(AboConverters.weekdaysFromString(cursor.getString(columnIndexOrThrow8)));
                        connectionPushAbo.setPartDescription(cursor.getString(columnIndexOrThrow9));
                        connectionPushAbo.setMonitorFlags(AboConverters.stringListFromString(cursor.getString(columnIndexOrThrow10)));
                        // The isNull test gives the converter null for a NULL endDate rather than
                        // a number from getLong; a stored 5000 is boxed and passed on as 5000.
                        connectionPushAbo.setEndDate(Converters.myCalendarFromTimestamp(cursor.isNull(columnIndexOrThrow11) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow11))));
                        connectionPushAbo.setSubscribedChannelIds(AboConverters.stringListFromString(cursor.getString(columnIndexOrThrow12)));
                        connectionPushAbo.setNoSound(cursor.getInt(columnIndexOrThrow13) != 0);
                        connectionPushAbo.setPauseLimit(Converters.myCalendarFromTimestamp(cursor.isNull(columnIndexOrThrow14) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow14))));
                        connectionPushAbo.setNotifyDepartureWithoutRTMin(cursor.getInt(columnIndexOrThrow15));
                        connectionPushAbo.setNotifyLeadTime(cursor.getInt(columnIndexOrThrow16));
                        connectionPushAbo.setNotifyInitialDelay(cursor.getInt(columnIndexOrThrow17));
                    }
                    // Rows that share an id get the same list instance from the map. The new empty
                    // list covers an id the map has no entry for, so the wrapper never receives a
                    // null list.
                    ArrayList<PushEvent> arrayList2 = arrayMap.get(cursor.getString(columnIndexOrThrow));
                    if (arrayList2 == null) {
                        arrayList2 = new ArrayList<>();
                    }
                    // Added even when the abo is null, so the result keeps exactly one entry per
                    // row.
                    arrayList.add(new ConnectionAboEvents(connectionPushAbo, arrayList2));
                }
                // Reached only after both passes and the event load; an exception earlier skips
                // it, and endTransaction then closes the transaction without this mark.
                database.database.setTransactionSuccessful();
                return arrayList;
            } finally {
                cursor.close();
            }
        } finally {
            database.database.endTransaction();
        }
    }

    /**
     * call never touches release(), so the query outlives repeated calls. release() runs only when the
     * collector finalizes this loader, at no fixed time.
     */
    @Override
    public void finalize() {
        query.release();
    }
}
