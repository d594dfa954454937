/*
 * Loads the interval subscription rows selected by a prepared Room query, each paired with its
 * push events, as a list of IntervalAboEvents. call reads the cursor twice inside one database
 * transaction. The first pass collects distinct ids into a map that loadEventsByAboId receives,
 * and the second pass maps each row to an IntervalPushAbo and attaches the list the map holds for
 * that id.
 */
package app.push.abo2;

import android.database.Cursor;

import app.data.push.Converters;

import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.PushEvent;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Raw Callable: call is typed Object and returns an ArrayList with one IntervalAboEvents per row,
 * in cursor order.
 */
public class IntervalAboListLoader implements Callable {

    public final PushAboDaoImpl database;
    public final androidx.room.RoomSQLiteQuery query;

    public IntervalAboListLoader(PushAboDaoImpl database, androidx.room.RoomSQLiteQuery query) {
       this.database = database;
       this.query = query;
    }

    @Override
    public Object call() {
        // endTransaction() in the outer finally follows beginTransaction() even if reading throws. setTransactionSuccessful() is reached only once
        // all rows have been read.
        database.database.beginTransaction();
        try {
            // Runs the query with maySort true and no cancellation signal; the inner finally
            // closes the cursor on any exit.
            Cursor cursor = androidx.room.util.DBUtil.query(database.database, query, true, null);
            try {
                // Each lookup throws if the named column is absent from the result, so all
                // thirteen must be selected; their order in the query does not matter.
                int columnIndexOrThrow = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int columnIndexOrThrow2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "reqParams");
                int columnIndexOrThrow3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "status");
                int columnIndexOrThrow4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "selectedWeekdays");
                int columnIndexOrThrow5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "partDescription");
                int columnIndexOrThrow6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "monitorFlags");
                int columnIndexOrThrow7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
                int columnIndexOrThrow8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "subscribedChannelIds");
                int columnIndexOrThrow9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "noSound");
                int columnIndexOrThrow10 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "pauseLimit");
                int columnIndexOrThrow11 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin");
                int columnIndexOrThrow12 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime");
                int columnIndexOrThrow13 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay");
                // Collect all abo ids first so their events can be loaded at once
                androidx.collection.ArrayMap<String, ArrayList<PushEvent>> arrayMap = new androidx.collection.ArrayMap<>();
                // An id already in the map is skipped, so ids x, x, y give two keys, each with its
                // own empty list.
                while (cursor.moveToNext()) {
                    String string = cursor.getString(columnIndexOrThrow);
                    if (arrayMap.get(string) == null) {
                        arrayMap.put(string, new ArrayList<PushEvent>());
                    }
                }
                // Puts the cursor before the first row again; otherwise it is past the end and the
                // second loop adds nothing.
                cursor.moveToPosition(-1);
                // Must follow the complete first pass, because each row below reads its events
                // from the map afterward.
                database.loadEventsByAboId(arrayMap);
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    // A row whose columns are all NULL yields no abo
                    IntervalPushAbo intervalPushAbo = (cursor.isNull(columnIndexOrThrow) && cursor.isNull(columnIndexOrThrow2) && cursor.isNull(columnIndexOrThrow3) && cursor.isNull(columnIndexOrThrow4) && cursor.isNull(columnIndexOrThrow5) && cursor.isNull(columnIndexOrThrow6) && cursor.isNull(columnIndexOrThrow7) && cursor.isNull(columnIndexOrThrow8) && cursor.isNull(columnIndexOrThrow9) && cursor.isNull(columnIndexOrThrow10) && cursor.isNull(columnIndexOrThrow11) && cursor.isNull(columnIndexOrThrow12) && cursor.isNull(columnIndexOrThrow13)) ? null : new IntervalPushAbo(Converters.connectionRequestParamsFromString(cursor.getString(columnIndexOrThrow2)));
                    if (intervalPushAbo != null) {
                        intervalPushAbo.setId(cursor.getString(columnIndexOrThrow));
                        intervalPushAbo.setStatus(AboConverters.statusFromString(cursor.getString(columnIndexOrThrow3)));
                        intervalPushAbo.setSelectedWeekdays(AboConverters.weekdaysFromString(cursor.getString(columnIndexOrThrow4)));
                        intervalPushAbo.setPartDescription(cursor.getString(columnIndexOrThrow5));
                        intervalPushAbo.setMonitorFlags(AboConverters.stringListFromString(cursor.getString(columnIndexOrThrow6)));
                        // A NULL endDate reaches the converter as null; a stored value such as
                        // 7200 arrives boxed as 7200.
                        intervalPushAbo.setEndDate(Converters.myCalendarFromTimestamp(cursor.isNull(columnIndexOrThrow7) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow7))));
                        intervalPushAbo.setSubscribedChannelIds(AboConverters.stringListFromString(cursor.getString(columnIndexOrThrow8)));
                        // Zero reads as false and any other integer as true.
                        intervalPushAbo.setNoSound(cursor.getInt(columnIndexOrThrow9) != 0);
                        intervalPushAbo.setPauseLimit(Converters.myCalendarFromTimestamp(cursor.isNull(columnIndexOrThrow10) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow10))));
                        intervalPushAbo.setNotifyDepartureWithoutRTMin(cursor.getInt(columnIndexOrThrow11));
                        intervalPushAbo.setNotifyLeadTime(cursor.getInt(columnIndexOrThrow12));
                        intervalPushAbo.setNotifyInitialDelay(cursor.getInt(columnIndexOrThrow13));
                    }
                    // Duplicate ids receive the same list instance. The fresh empty list only
                    // applies if the map lacks the id, keeping the wrapper's list non-null.
                    ArrayList<PushEvent> arrayList2 = arrayMap.get(cursor.getString(columnIndexOrThrow));
                    if (arrayList2 == null) {
                        arrayList2 = new ArrayList<>();
                    }
                    // A wrapper is added even for a null abo, so the result size equals the row
                    // count.
                    arrayList.add(new IntervalAboEvents(intervalPushAbo, arrayList2));
                }
                // Only reached once reading and the event load have finished; any exception before
                // it leaves the transaction unmarked when endTransaction runs.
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
     * release() runs only here, when the collector finalizes this loader, so call can run repeatedly on
     * the same query.
     */
    @Override
    public void finalize() {
        query.release();
    }

}
