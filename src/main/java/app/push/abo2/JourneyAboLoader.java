/*
 * Reads one journey push abo and its push events from a Room query within a single transaction on
 * store.database. call() resolves each column by name, including the journeyDeparture and
 * journeyArrival columns. A first pass gathers every distinct id into a map of empty event lists,
 * which is passed to store.loadEventsByAboId. Only the first row is then converted into a
 * JourneyPushAbo built from its journey column, and paired with the list stored for its id. The
 * query is read by call() and released only by finalize().
 */
package app.push.abo2;

import android.database.Cursor;

import app.data.push.Converters;

import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.PushEvent;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class JourneyAboLoader implements Callable<JourneyAboEvents> {
    /**
     * Room query with SQL and bindings. It is shared by each call() and finalize(), and only
     * finalize() releases it.
     */
    public final androidx.room.RoomSQLiteQuery query;
    /**
     * Provides the database for the transaction and cursor, and the loadEventsByAboId step that
     * takes the collected id map.
     */
    public final PushAboDaoImpl store;

    public JourneyAboLoader(PushAboDaoImpl pushAboDaoImpl, androidx.room.RoomSQLiteQuery roomSQLiteQuery) {
        store = pushAboDaoImpl;
        query = roomSQLiteQuery;
    }

    /**
     * query.release() runs only when this loader is garbage collected, never during call(), and at no
     * predictable time.
     */
    @Override
    public void finalize() {
        query.release();
    }

    @Override
    public JourneyAboEvents call() {
        // Balanced by store.database.setTransactionSuccessful() on the success path and store.database.endTransaction() in the outer
        // finally, which runs even if the read throws.
        store.database.beginTransaction();
        try {
            // Passing null means there is no cancellation signal, so the read cannot be
            // interrupted from outside.
            Cursor cursor = androidx.room.util.DBUtil.query(store.database, query, true, null);
            try {
                // Column lookups throw when a name is missing from the result. A mismatched query
                // fails here before reading rows, and the transaction ends unmarked.
                int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                // The database column names carry a journey prefix that the local variable names
                // drop, for example journeyDepartureLocation maps to departureLocationIndex.
                int departureLocationIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "journeyDepartureLocation");
                int arrivalLocationIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "journeyArrivalLocation");
                int departureTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "journeyDepartureTime");
                int arrivalTimeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "journeyArrivalTime");
                int journeyIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "journey");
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
                // Keyed by abo id, with each list starting empty and later attached to the
                // matching abo.
                androidx.collection.ArrayMap<String, ArrayList<PushEvent>> eventsByAboId = new androidx.collection.ArrayMap<>();
                // Collect all abo ids first so their events can be loaded in one go
                while (cursor.moveToNext()) {
                    String aboId = cursor.getString(idIndex);
                    // The null check keeps the first list created for an id, so ids p, q, p yield
                    // two keys.
                    if (eventsByAboId.get(aboId) == null) {
                        eventsByAboId.put(aboId, new ArrayList());
                    }
                }
                // The id pass ends past the last row, and this puts the cursor back before the
                // first row.
                cursor.moveToPosition(-1);
                // Invoked with the complete id set while the transaction is still open.
                store.loadEventsByAboId(eventsByAboId);
                // Left null if the cursor is empty, and only then does call() return null.
                JourneyAboEvents journeyAboEvents = null;
                if (cursor.moveToFirst()) {
                    // The abo is null only if all seventeen mapped columns are NULL. Otherwise it
                    // is built from the converted journey string, and the location, time and
                    // settings columns are applied afterwards.
                    JourneyPushAbo journeyPushAbo = (cursor.isNull(idIndex) && cursor.isNull(departureLocationIndex) && cursor.isNull(arrivalLocationIndex) && cursor.isNull(departureTimeIndex) && cursor.isNull(arrivalTimeIndex) && cursor.isNull(journeyIndex) && cursor.isNull(statusIndex) && cursor.isNull(selectedWeekdaysIndex) && cursor.isNull(partDescriptionIndex) && cursor.isNull(monitorFlagsIndex) && cursor.isNull(endDateIndex) && cursor.isNull(subscribedChannelIdsIndex) && cursor.isNull(noSoundIndex) && cursor.isNull(pauseLimitIndex) && cursor.isNull(notifyDepartureWithoutRTMinIndex) && cursor.isNull(notifyLeadTimeIndex) && cursor.isNull(notifyInitialDelayIndex)) ? null : new JourneyPushAbo(Converters.journeyFromString(cursor.getString(journeyIndex)));
                    if (journeyPushAbo != null) {
                        journeyPushAbo.setId(cursor.getString(idIndex));
                        journeyPushAbo.setJourneyDepartureLocation(Converters.locationFromString(cursor.getString(departureLocationIndex)));
                        journeyPushAbo.setJourneyArrivalLocation(Converters.locationFromString(cursor.getString(arrivalLocationIndex)));
                        // Departure and arrival times, like the end date and pause limit below,
                        // pass null for a NULL column rather than reading a number from it. This
                        // keeps an absent time distinct from timestamp 0.
                        journeyPushAbo.setJourneyDepartureTime(Converters.myCalendarFromTimestamp(cursor.isNull(departureTimeIndex) ? null : Long.valueOf(cursor.getLong(departureTimeIndex))));
                        journeyPushAbo.setJourneyArrivalTime(Converters.myCalendarFromTimestamp(cursor.isNull(arrivalTimeIndex) ? null : Long.valueOf(cursor.getLong(arrivalTimeIndex))));
                        journeyPushAbo.setStatus(AboConverters.statusFromString(cursor.getString(statusIndex)));
                        journeyPushAbo.setSelectedWeekdays(AboConverters.weekdaysFromString(cursor.getString(selectedWeekdaysIndex)));
                        journeyPushAbo.setPartDescription(cursor.getString(partDescriptionIndex));
                        journeyPushAbo.setMonitorFlags(AboConverters.stringListFromString(cursor.getString(monitorFlagsIndex)));
                        journeyPushAbo.setEndDate(Converters.myCalendarFromTimestamp(cursor.isNull(endDateIndex) ? null : Long.valueOf(cursor.getLong(endDateIndex))));
                        journeyPushAbo.setSubscribedChannelIds(AboConverters.stringListFromString(cursor.getString(subscribedChannelIdsIndex)));
                        // Integer flag where 0 is false and any other value is true.
                        journeyPushAbo.setNoSound(cursor.getInt(noSoundIndex) != 0);
                        journeyPushAbo.setPauseLimit(Converters.myCalendarFromTimestamp(cursor.isNull(pauseLimitIndex) ? null : Long.valueOf(cursor.getLong(pauseLimitIndex))));
                        journeyPushAbo.setNotifyDepartureWithoutRTMin(cursor.getInt(notifyDepartureWithoutRTMinIndex));
                        journeyPushAbo.setNotifyLeadTime(cursor.getInt(notifyLeadTimeIndex));
                        journeyPushAbo.setNotifyInitialDelay(cursor.getInt(notifyInitialDelayIndex));
                    }
                    // Fetched by the first row's id. The empty-list fallback guarantees the result
                    // never holds a null list, even when the abo is null.
                    ArrayList events = eventsByAboId.get(cursor.getString(idIndex));
                    if (events == null) {
                        events = new ArrayList();
                    }
                    journeyAboEvents = new JourneyAboEvents(journeyPushAbo, events);
                }
                // Reached only when no step above threw. The cursor is closed first, then
                // store.database.endTransaction() runs regardless.
                store.database.setTransactionSuccessful();
                return journeyAboEvents;
            } finally {
                cursor.close();
            }
        } finally {
            // Without the success mark, for example after an exception in the read, this rolls the
            // transaction back.
            store.database.endTransaction();
        }
    }
}
