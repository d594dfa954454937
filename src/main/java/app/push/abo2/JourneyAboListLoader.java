/*
 * Loads the journey subscription rows selected by a prepared Room query, each with its push
 * events, as a list of JourneyAboEvents. call runs in one database transaction and passes over the
 * cursor twice. The first pass gathers distinct ids into a map handed to loadEventsByAboId. The
 * second pass builds a JourneyPushAbo per row, converting the stored journey, locations and
 * timestamps, and wraps it with the event list the map holds for that id.
 */
package app.push.abo2;

import android.database.Cursor;

import app.data.push.Converters;

import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.PushEvent;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Raw Callable, so callers must cast the Object from call to an ArrayList of JourneyAboEvents, one
 * per row, in cursor order.
 */
public class JourneyAboListLoader implements Callable {

    public final PushAboDaoImpl database;
    public final androidx.room.RoomSQLiteQuery query;

    public JourneyAboListLoader(PushAboDaoImpl database, androidx.room.RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public Object call() {
        // endTransaction() in the outer finally follows beginTransaction() even when reading throws. setTransactionSuccessful() is reached only after
        // the whole cursor has been read.
        database.database.beginTransaction();
        try {
            // Query runs with maySort true and no cancellation signal; the inner finally closes
            // the cursor whether mapping succeeds or throws.
            Cursor cursor = androidx.room.util.DBUtil.query(database.database, query, true, null);
            try {
                // Any of these seventeen names missing from the result makes the lookup throw
                // before a row is read. Lookup by name leaves the column order in the query free.
                int columnIndexOrThrow = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int columnIndexOrThrow2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "journeyDepartureLocation");
                int columnIndexOrThrow3 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "journeyArrivalLocation");
                int columnIndexOrThrow4 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "journeyDepartureTime");
                int columnIndexOrThrow5 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "journeyArrivalTime");
                int columnIndexOrThrow6 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "journey");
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
                // The null check on get keeps one key per distinct id: ids p, q, p leave keys p
                // and q.
                while (cursor.moveToNext()) {
                    String string = cursor.getString(columnIndexOrThrow);
                    if (arrayMap.get(string) == null) {
                        arrayMap.put(string, new ArrayList<PushEvent>());
                    }
                }
                // Moves back before the first row; the first loop left the cursor past the end, so
                // without this the second loop would produce an empty list.
                cursor.moveToPosition(-1);
                // Called only after every id is in the map, since each row below reads its events
                // from the map afterward.
                database.loadEventsByAboId(arrayMap);
                ArrayList arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    // A row whose columns are all NULL yields no abo
                    JourneyPushAbo journeyPushAbo = (cursor.isNull(columnIndexOrThrow) && cursor.isNull(columnIndexOrThrow2) && cursor.isNull(columnIndexOrThrow3) && cursor.isNull(columnIndexOrThrow4) && cursor.isNull(columnIndexOrThrow5) && cursor.isNull(columnIndexOrThrow6) && cursor.isNull(columnIndexOrThrow7) && cursor.isNull(columnIndexOrThrow8) && cursor.isNull(columnIndexOrThrow9) && cursor.isNull(columnIndexOrThrow10) && cursor.isNull(columnIndexOrThrow11) && cursor.isNull(columnIndexOrThrow12) && cursor.isNull(columnIndexOrThrow13) && cursor.isNull(columnIndexOrThrow14) && cursor.isNull(columnIndexOrThrow15) && cursor.isNull(columnIndexOrThrow16) && cursor.isNull(columnIndexOrThrow17)) ? null : new JourneyPushAbo(Converters.journeyFromString(cursor.getString(columnIndexOrThrow6)));
                    if (journeyPushAbo != null) {
                        journeyPushAbo.setId(cursor.getString(columnIndexOrThrow));
                        // Departure and arrival locations are each stored as a string and
                        // converted separately, independent of the journey itself.
                        journeyPushAbo.setJourneyDepartureLocation(Converters.locationFromString(cursor.getString(columnIndexOrThrow2)));
                        journeyPushAbo.setJourneyArrivalLocation(Converters.locationFromString(cursor.getString(columnIndexOrThrow3)));
                        // Each timestamp column is checked with isNull first, so a NULL reaches
                        // the converter as null; a stored 3600 is passed on boxed as 3600.
                        journeyPushAbo.setJourneyDepartureTime(Converters.myCalendarFromTimestamp(cursor.isNull(columnIndexOrThrow4) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow4))));
                        journeyPushAbo.setJourneyArrivalTime(Converters.myCalendarFromTimestamp(cursor.isNull(columnIndexOrThrow5) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow5))));
                        journeyPushAbo.setStatus(AboConverters.statusFromString(cursor.getString(columnIndexOrThrow7)));
                        journeyPushAbo.setSelectedWeekdays(AboConverters.weekdaysFromString(cursor.getString(columnIndexOrThrow8)));
                        journeyPushAbo.setPartDescription(cursor.getString(columnIndexOrThrow9));
                        journeyPushAbo.setMonitorFlags(AboConverters.stringListFromString(cursor.getString(columnIndexOrThrow10)));
                        journeyPushAbo.setEndDate(Converters.myCalendarFromTimestamp(cursor.isNull(columnIndexOrThrow11) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow11))));
                        journeyPushAbo.setSubscribedChannelIds(AboConverters.stringListFromString(cursor.getString(columnIndexOrThrow12)));
                        // Any nonzero integer, such as 1 or 5, reads as true.
                        journeyPushAbo.setNoSound(cursor.getInt(columnIndexOrThrow13) != 0);
                        journeyPushAbo.setPauseLimit(Converters.myCalendarFromTimestamp(cursor.isNull(columnIndexOrThrow14) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow14))));
                        journeyPushAbo.setNotifyDepartureWithoutRTMin(cursor.getInt(columnIndexOrThrow15));
                        journeyPushAbo.setNotifyLeadTime(cursor.getInt(columnIndexOrThrow16));
                        journeyPushAbo.setNotifyInitialDelay(cursor.getInt(columnIndexOrThrow17));
                    }
                    // Rows sharing an id get the same list instance. The empty fallback applies
                    // only when the map lacks the id, so the wrapper always receives a list.
                    ArrayList<PushEvent> arrayList2 = arrayMap.get(cursor.getString(columnIndexOrThrow));
                    if (arrayList2 == null) {
                        arrayList2 = new ArrayList<>();
                    }
                    // Added even when the abo is null, keeping one result entry per cursor row.
                    arrayList.add(new JourneyAboEvents(journeyPushAbo, arrayList2));
                }
                // Reached only after both passes and the event load completed; if anything threw
                // earlier, endTransaction runs without this mark.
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
     * call leaves the query untouched, so it can run repeatedly. release() runs only once the collector
     * finalizes this loader, at no fixed time.
     */
    @Override
    public void finalize() {
        query.release();
    }

}
