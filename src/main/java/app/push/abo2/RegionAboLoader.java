/*
 * Loads one region push abo and its push events from a Room query inside one transaction on
 * store.database. call() finds every column by name, collects each distinct id into a map of empty
 * event lists, and hands that map to store.loadEventsByAboId. Only the first row is then turned
 * into a RegionPushAbo, constructed from its integer regionId, and paired with the list under its
 * id in a RegionAboWithEvents. finalize() releases the query that call() reads.
 */
package app.push.abo2;

import android.database.Cursor;

import app.data.push.Converters;

import de.talnolor.data.PushEvent;
import de.talnolor.data.RegionPushAbo;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class RegionAboLoader implements Callable<RegionAboWithEvents> {
    /**
     * Room query holding SQL and bound arguments. It is read on every call() and released only in
     * finalize().
     */
    public final androidx.room.RoomSQLiteQuery query;
    /**
     * Source of the database for the transaction and cursor, and of the step that receives the
     * id-to-events map.
     */
    public final PushAboDaoImpl store;

    public RegionAboLoader(PushAboDaoImpl pushAboDaoImpl, androidx.room.RoomSQLiteQuery roomSQLiteQuery) {
        store = pushAboDaoImpl;
        query = roomSQLiteQuery;
    }

    /**
     * query.release() is left to garbage collection of this loader, so call() never triggers it and its
     * timing is unpredictable.
     */
    @Override
    public void finalize() {
        query.release();
    }

    @Override
    public RegionAboWithEvents call() {
        // Matched by store.database.setTransactionSuccessful() before the return and store.database.endTransaction() in the outer
        // finally.
        store.database.beginTransaction();
        try {
            // A null cancellation signal means the query cannot be cancelled once it is running.
            Cursor cursor = androidx.room.util.DBUtil.query(store.database, query, true, null);
            try {
                // Throws if the query does not return the named column, which aborts call() before
                // any row is read and leaves the transaction unmarked.
                int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int regionNameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "regionName");
                int regionIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "regionId");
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
                // Each abo id maps to the event list later paired with that abo.
                androidx.collection.ArrayMap<String, ArrayList<PushEvent>> eventsByAboId = new androidx.collection.ArrayMap<>();
                // Collect all abo ids first so their events can be loaded in one go
                while (cursor.moveToNext()) {
                    String aboId = cursor.getString(idIndex);
                    // Repeated ids reuse the existing list, so ids 1, 1, 2 produce two entries.
                    if (eventsByAboId.get(aboId) == null) {
                        eventsByAboId.put(aboId, new ArrayList());
                    }
                }
                // Puts the cursor back before the first row after the id loop has left it past the
                // end.
                cursor.moveToPosition(-1);
                // Called once the full id set is known, while the transaction remains open.
                store.loadEventsByAboId(eventsByAboId);
                // Null only when the query returns no rows, which makes call() return null.
                RegionAboWithEvents regionAboWithEvents = null;
                if (cursor.moveToFirst()) {
                    // Fourteen mapped columns are checked, and only when every one is NULL does
                    // the abo stay null. Otherwise the abo is built from regionId read as an int,
                    // and the remaining columns are set below.
                    RegionPushAbo regionPushAbo = (cursor.isNull(idIndex) && cursor.isNull(regionNameIndex) && cursor.isNull(regionIdIndex) && cursor.isNull(statusIndex) && cursor.isNull(selectedWeekdaysIndex) && cursor.isNull(partDescriptionIndex) && cursor.isNull(monitorFlagsIndex) && cursor.isNull(endDateIndex) && cursor.isNull(subscribedChannelIdsIndex) && cursor.isNull(noSoundIndex) && cursor.isNull(pauseLimitIndex) && cursor.isNull(notifyDepartureWithoutRTMinIndex) && cursor.isNull(notifyLeadTimeIndex) && cursor.isNull(notifyInitialDelayIndex)) ? null : new RegionPushAbo(cursor.getInt(regionIdIndex));
                    if (regionPushAbo != null) {
                        regionPushAbo.setId(cursor.getString(idIndex));
                        regionPushAbo.setRegionName(cursor.getString(regionNameIndex));
                        regionPushAbo.setStatus(AboConverters.statusFromString(cursor.getString(statusIndex)));
                        regionPushAbo.setSelectedWeekdays(AboConverters.weekdaysFromString(cursor.getString(selectedWeekdaysIndex)));
                        regionPushAbo.setPartDescription(cursor.getString(partDescriptionIndex));
                        regionPushAbo.setMonitorFlags(AboConverters.stringListFromString(cursor.getString(monitorFlagsIndex)));
                        // A NULL end date reaches the converter as null rather than as a number
                        // read from the column, so it is not mistaken for timestamp 0. The pause
                        // limit below is handled the same way.
                        regionPushAbo.setEndDate(Converters.myCalendarFromTimestamp(cursor.isNull(endDateIndex) ? null : Long.valueOf(cursor.getLong(endDateIndex))));
                        regionPushAbo.setSubscribedChannelIds(AboConverters.stringListFromString(cursor.getString(subscribedChannelIdsIndex)));
                        // Stored as an integer, where 0 means false and any other value means
                        // true.
                        regionPushAbo.setNoSound(cursor.getInt(noSoundIndex) != 0);
                        regionPushAbo.setPauseLimit(Converters.myCalendarFromTimestamp(cursor.isNull(pauseLimitIndex) ? null : Long.valueOf(cursor.getLong(pauseLimitIndex))));
                        regionPushAbo.setNotifyDepartureWithoutRTMin(cursor.getInt(notifyDepartureWithoutRTMinIndex));
                        regionPushAbo.setNotifyLeadTime(cursor.getInt(notifyLeadTimeIndex));
                        regionPushAbo.setNotifyInitialDelay(cursor.getInt(notifyInitialDelayIndex));
                    }
                    // Keyed by the first row's id. The fallback gives an empty list so the wrapper
                    // never gets null, even when the abo is null.
                    ArrayList events = eventsByAboId.get(cursor.getString(idIndex));
                    if (events == null) {
                        events = new ArrayList();
                    }
                    regionAboWithEvents = new RegionAboWithEvents(regionPushAbo, events);
                }
                // Skipped when anything above throws. Cursor close and store.database.endTransaction() run on
                // every path, in that order.
                store.database.setTransactionSuccessful();
                return regionAboWithEvents;
            } finally {
                cursor.close();
            }
        } finally {
            // Rolls the transaction back when an exception skipped setTransactionSuccessful above.
            store.database.endTransaction();
        }
    }
}
