/*
 * Loads one interval push abo and its push events from a Room query inside a single transaction on
 * store.database. call() first collects every distinct id from the rows into a map of empty event
 * lists, passes that map to store.loadEventsByAboId, and then rewinds. Only the first row is then
 * turned into an IntervalPushAbo, built from its reqParams, and paired with the list stored under
 * its id. finalize() releases the same query object that call() reads.
 */
package app.push.abo2;

import android.database.Cursor;

import app.data.push.Converters;

import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.PushEvent;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class IntervalAboLoader implements Callable<IntervalAboEvents> {
    /**
     * Room query with its SQL and bound arguments. call() reads it each time and never releases
     * it.
     */
    public final androidx.room.RoomSQLiteQuery query;
    /**
     * Gives access to the database used for the transaction and cursor, and to the batch event
     * step.
     */
    public final PushAboDaoImpl store;

    public IntervalAboLoader(PushAboDaoImpl pushAboDaoImpl, androidx.room.RoomSQLiteQuery roomSQLiteQuery) {
        store = pushAboDaoImpl;
        query = roomSQLiteQuery;
    }

    /**
     * query.release() depends on this loader being garbage collected, so it is not run by call() and its
     * timing is unpredictable.
     */
    @Override
    public void finalize() {
        query.release();
    }

    @Override
    public IntervalAboEvents call() {
        // Matched by store.database.setTransactionSuccessful() just before the return and store.database.endTransaction() in the outer
        // finally.
        store.database.beginTransaction();
        try {
            // No cancellation signal is supplied, so the query runs to completion once started.
            Cursor cursor = androidx.room.util.DBUtil.query(store.database, query, true, null);
            try {
                // Any column the query does not return makes this throw, before any row is
                // touched. The transaction then ends without being marked successful.
                int idIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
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
                // Maps each abo id to the event list that will be attached to the abo with that
                // id.
                androidx.collection.ArrayMap<String, ArrayList<PushEvent>> eventsByAboId = new androidx.collection.ArrayMap<>();
                // Collect all abo ids first so their events can be loaded in one go
                while (cursor.moveToNext()) {
                    String aboId = cursor.getString(idIndex);
                    // Duplicate ids are collapsed. Ids x, x, y in that order leave two keys, each
                    // holding one list.
                    if (eventsByAboId.get(aboId) == null) {
                        eventsByAboId.put(aboId, new ArrayList<>());
                    }
                }
                // Resets the cursor to before the first row after the id pass has moved it past
                // the end.
                cursor.moveToPosition(-1);
                // Called only after every id has been collected, and while the transaction is
                // still open.
                store.loadEventsByAboId(eventsByAboId);
                // Remains null when the result has no rows, which is the one case where call()
                // returns null.
                IntervalAboEvents intervalAboEvents = null;
                if (cursor.moveToFirst()) {
                    // A null abo needs all thirteen mapped columns to be NULL on the first row,
                    // and any one non-NULL value leads to construction from reqParams. In both
                    // cases a wrapper is still created below.
                    IntervalPushAbo intervalPushAbo = (cursor.isNull(idIndex) && cursor.isNull(reqParamsIndex) && cursor.isNull(statusIndex) && cursor.isNull(selectedWeekdaysIndex) && cursor.isNull(partDescriptionIndex) && cursor.isNull(monitorFlagsIndex) && cursor.isNull(endDateIndex) && cursor.isNull(subscribedChannelIdsIndex) && cursor.isNull(noSoundIndex) && cursor.isNull(pauseLimitIndex) && cursor.isNull(notifyDepartureWithoutRTMinIndex) && cursor.isNull(notifyLeadTimeIndex) && cursor.isNull(notifyInitialDelayIndex)) ? null : new IntervalPushAbo(Converters.connectionRequestParamsFromString(cursor.getString(reqParamsIndex)));
                    if (intervalPushAbo != null) {
                        intervalPushAbo.setId(cursor.getString(idIndex));
                        intervalPushAbo.setStatus(AboConverters.statusFromString(cursor.getString(statusIndex)));
                        intervalPushAbo.setSelectedWeekdays(AboConverters.weekdaysFromString(cursor.getString(selectedWeekdaysIndex)));
                        intervalPushAbo.setPartDescription(cursor.getString(partDescriptionIndex));
                        intervalPushAbo.setMonitorFlags(AboConverters.stringListFromString(cursor.getString(monitorFlagsIndex)));
                        // The NULL check hands the converter a null instead of a number read from
                        // an empty column, so "no end date" stays distinct from timestamp 0.
                        intervalPushAbo.setEndDate(Converters.myCalendarFromTimestamp(cursor.isNull(endDateIndex) ? null : Long.valueOf(cursor.getLong(endDateIndex))));
                        intervalPushAbo.setSubscribedChannelIds(AboConverters.stringListFromString(cursor.getString(subscribedChannelIdsIndex)));
                        // Integer flag: 0 means false and any non-zero value means true.
                        intervalPushAbo.setNoSound(cursor.getInt(noSoundIndex) != 0);
                        intervalPushAbo.setPauseLimit(Converters.myCalendarFromTimestamp(cursor.isNull(pauseLimitIndex) ? null : Long.valueOf(cursor.getLong(pauseLimitIndex))));
                        intervalPushAbo.setNotifyDepartureWithoutRTMin(cursor.getInt(notifyDepartureWithoutRTMinIndex));
                        intervalPushAbo.setNotifyLeadTime(cursor.getInt(notifyLeadTimeIndex));
                        intervalPushAbo.setNotifyInitialDelay(cursor.getInt(notifyInitialDelayIndex));
                    }
                    // Uses the first row's id as the key. Falling back to a new empty list ensures
                    // the wrapper never receives a null list.
                    ArrayList events = eventsByAboId.get(cursor.getString(idIndex));
                    if (events == null) {
                        events = new ArrayList();
                    }
                    intervalAboEvents = new IntervalAboEvents(intervalPushAbo, events);
                }
                // Skipped if anything above throws. The cursor is closed before store.database.endTransaction()
                // runs on every path.
                store.database.setTransactionSuccessful();
                return intervalAboEvents;
            } finally {
                cursor.close();
            }
        } finally {
            // If the success mark above was skipped by an exception, ending here rolls the
            // transaction back.
            store.database.endTransaction();
        }
    }
}
