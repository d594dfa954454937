/*
 * Loads the region subscription rows selected by a prepared Room query, each together with its
 * push events, as a list of RegionAboWithEvents. call reads the cursor twice inside one database
 * transaction. The first pass collects distinct ids into a map passed to loadEventsByAboId. The
 * second pass turns each row into a RegionPushAbo and pairs it with the event list the map holds
 * for its id.
 */
package app.push.abo2;

import android.database.Cursor;

import app.data.push.Converters;

import de.talnolor.data.PushEvent;
import de.talnolor.data.RegionPushAbo;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Raw Callable; call returns Object, in fact an ArrayList with one RegionAboWithEvents per row, in
 * cursor order.
 */
public class RegionAboListLoader implements Callable {

    public final PushAboDaoImpl database;
    public final androidx.room.RoomSQLiteQuery query;

    public RegionAboListLoader(PushAboDaoImpl database, androidx.room.RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public Object call() {
        // endTransaction() in the outer finally follows beginTransaction() even when reading throws. setTransactionSuccessful() is reached only once
        // all rows have been read.
        database.database.beginTransaction();
        try {
            // Runs the statement with maySort true and no cancellation signal; the inner finally
            // closes the cursor on every exit.
            Cursor cursor = androidx.room.util.DBUtil.query(database.database, query, true, null);
            try {
                // Each of the fourteen lookups throws if its column is absent, so the query must
                // select them all, in any order.
                int columnIndexOrThrow = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int columnIndexOrThrow2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "regionName");
                int columnIndexOrThrow3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "regionId");
                int columnIndexOrThrow4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "status");
                int columnIndexOrThrow5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "selectedWeekdays");
                int columnIndexOrThrow6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "partDescription");
                int columnIndexOrThrow7 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "monitorFlags");
                int columnIndexOrThrow8 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
                int columnIndexOrThrow9 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "subscribedChannelIds");
                int columnIndexOrThrow10 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "noSound");
                int columnIndexOrThrow11 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "pauseLimit");
                int columnIndexOrThrow12 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin");
                int columnIndexOrThrow13 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "notifyLeadTime");
                int columnIndexOrThrow14 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "notifyInitialDelay");
                // Collect all abo ids first so their events can be loaded at once
                androidx.collection.ArrayMap<String, ArrayList<PushEvent>> arrayMap = new androidx.collection.ArrayMap<>();
                // A repeated id is skipped: ids r, r, s give two keys, each mapped to a fresh
                // empty list.
                while (cursor.moveToNext()) {
                    String string = cursor.getString(columnIndexOrThrow);
                    if (arrayMap.get(string) == null) {
                        arrayMap.put(string, new ArrayList<PushEvent>());
                    }
                }
                // Resets the cursor to before the first row; otherwise the second loop would find
                // it past the end and add nothing.
                cursor.moveToPosition(-1);
                // Needs the complete id map, since each row below reads its events from the map
                // afterward.
                database.loadEventsByAboId(arrayMap);
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    // A row whose columns are all NULL yields no abo
                    RegionPushAbo regionPushAbo = (cursor.isNull(columnIndexOrThrow) && cursor.isNull(columnIndexOrThrow2) && cursor.isNull(columnIndexOrThrow3) && cursor.isNull(columnIndexOrThrow4) && cursor.isNull(columnIndexOrThrow5) && cursor.isNull(columnIndexOrThrow6) && cursor.isNull(columnIndexOrThrow7) && cursor.isNull(columnIndexOrThrow8) && cursor.isNull(columnIndexOrThrow9) && cursor.isNull(columnIndexOrThrow10) && cursor.isNull(columnIndexOrThrow11) && cursor.isNull(columnIndexOrThrow12) && cursor.isNull(columnIndexOrThrow13) && cursor.isNull(columnIndexOrThrow14)) ? null : new RegionPushAbo(cursor.getInt(columnIndexOrThrow3));
                    if (regionPushAbo != null) {
                        regionPushAbo.setId(cursor.getString(columnIndexOrThrow));
                        regionPushAbo.setRegionName(cursor.getString(columnIndexOrThrow2));
                        regionPushAbo.setStatus(AboConverters.statusFromString(cursor.getString(columnIndexOrThrow4)));
                        regionPushAbo.setSelectedWeekdays(AboConverters.weekdaysFromString(cursor.getString(columnIndexOrThrow5)));
                        regionPushAbo.setPartDescription(cursor.getString(columnIndexOrThrow6));
                        regionPushAbo.setMonitorFlags(AboConverters.stringListFromString(cursor.getString(columnIndexOrThrow7)));
                        // NULL endDate and pauseLimit reach the converter as null; a stored 900 is
                        // boxed and passed on as 900.
                        regionPushAbo.setEndDate(Converters.myCalendarFromTimestamp(cursor.isNull(columnIndexOrThrow8) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow8))));
                        regionPushAbo.setSubscribedChannelIds(AboConverters.stringListFromString(cursor.getString(columnIndexOrThrow9)));
                        // Zero reads as false, every other integer as true.
                        regionPushAbo.setNoSound(cursor.getInt(columnIndexOrThrow10) != 0);
                        regionPushAbo.setPauseLimit(Converters.myCalendarFromTimestamp(cursor.isNull(columnIndexOrThrow11) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow11))));
                        regionPushAbo.setNotifyDepartureWithoutRTMin(cursor.getInt(columnIndexOrThrow12));
                        regionPushAbo.setNotifyLeadTime(cursor.getInt(columnIndexOrThrow13));
                        regionPushAbo.setNotifyInitialDelay(cursor.getInt(columnIndexOrThrow14));
                    }
                    // Rows with equal ids share one list instance. The empty fallback covers an id
                    // missing from the map, so the wrapper never gets null.
                    ArrayList<PushEvent> arrayList2 = arrayMap.get(cursor.getString(columnIndexOrThrow));
                    if (arrayList2 == null) {
                        arrayList2 = new ArrayList<>();
                    }
                    // A wrapper is added even when the abo is null, so the result has as many
                    // entries as the cursor has rows.
                    arrayList.add(new RegionAboWithEvents(regionPushAbo, arrayList2));
                }
                // Only reached after both passes and the event load; an exception earlier leaves
                // the transaction unmarked when endTransaction runs.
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
     * release() runs only when the collector finalizes this loader, so call can be repeated on the same
     * query until then.
     */
    @Override
    public void finalize() {
        query.release();
    }

}
