/*
 * Loads journey push abos with their push events as a Callable that returns a list of
 * JourneyAboEvents. call opens a transaction, runs the stored query and walks the cursor twice.
 * The first pass collects each distinct id into a map of empty event lists, and
 * dao.loadEventsByAboId receives that map. The second pass decodes each row, including its
 * journey, locations and timestamps, into a JourneyPushAbo and wraps it with the list stored for
 * its id. finalize releases the query that every call reuses.
 */
package app.push.abo2;

import android.database.Cursor;

import app.data.push.Converters;
import app.data.push.Journey;

import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.PushEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements Callable raw, so call is declared to return Object; the actual value is a List of
 * JourneyAboEvents.
 */
public class JourneyPushAboLoader implements Callable {
    /**
     * Gives access to the database for the transaction and to loadEventsByAboId for the batched
     * event load.
     */
    public final PushAboDaoImpl dao;
    /**
     * Executed on each call and released only in finalize, so the loader can be called repeatedly
     * while it is reachable.
     */
    public final androidx.room.RoomSQLiteQuery query;

    public JourneyPushAboLoader(PushAboDaoImpl dao, androidx.room.RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    /**
     * Runs query.release() when this loader is garbage collected. Java invokes finalize at most once per
     * instance and not at all if the loader stays reachable.
     */
    @Override
    public void finalize() {
        query.release();
    }

    @Override
    public Object call() {
        // Putting the query and the event load under one transaction makes both reads see the same
        // state of the database.
        dao.database.beginTransaction();
        try {
            // Closed in the inner finally before the outer finally ends the transaction, so the
            // cursor is closed even when decoding throws.
            final Cursor _cursor = androidx.room.util.DBUtil.query(dao.database, query, true, null);
            try {
                // Each of the seventeen lookups throws if its column is absent from the result,
                // before any row is decoded.
                final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfJourneyDepartureLocation = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "journeyDepartureLocation");
                final int _cursorIndexOfJourneyArrivalLocation = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "journeyArrivalLocation");
                final int _cursorIndexOfJourneyDepartureTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "journeyDepartureTime");
                final int _cursorIndexOfJourneyArrivalTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "journeyArrivalTime");
                final int _cursorIndexOfJourney = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "journey");
                final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                final int _cursorIndexOfSelectedWeekdays = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "selectedWeekdays");
                final int _cursorIndexOfPartDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "partDescription");
                final int _cursorIndexOfMonitorFlags = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "monitorFlags");
                final int _cursorIndexOfEndDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
                final int _cursorIndexOfSubscribedChannelIds = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subscribedChannelIds");
                final int _cursorIndexOfNoSound = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "noSound");
                final int _cursorIndexOfPauseLimit = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pauseLimit");
                final int _cursorIndexOfNotifyDepartureWithoutRTMin = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notifyDepartureWithoutRTMin");
                final int _cursorIndexOfNotifyLeadTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notifyLeadTime");
                final int _cursorIndexOfNotifyInitialDelay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "notifyInitialDelay");
                // Maps each distinct id to a single list; for rows with ids p, q, p the map gets
                // two keys and the two p rows share one list.
                final androidx.collection.ArrayMap<String, ArrayList<PushEvent>> _collectionEventsByAboId = new androidx.collection.ArrayMap<>();
                // Collect all abo ids first so their push events can be loaded in one batch
                while (_cursor.moveToNext()) {
                    final String _tmpKey = _cursor.getString(_cursorIndexOfId);
                    // A list is created only for an id not seen before; a repeated id keeps its
                    // existing list.
                    ArrayList<PushEvent> _tmpPushEvents = _collectionEventsByAboId.get(_tmpKey);
                    if (_tmpPushEvents == null) {
                        _tmpPushEvents = new ArrayList<>();
                        _collectionEventsByAboId.put(_tmpKey, _tmpPushEvents);
                    }
                }
                // Rewinds to before the first row; without it the second loop would start past the
                // last row and add nothing.
                _cursor.moveToPosition(-1);
                // The lists in the map start empty; the second pass attaches whatever this call
                // leaves in them.
                dao.loadEventsByAboId(_collectionEventsByAboId);
                // Each row adds exactly one entry, all-null rows included, so the capacity equals
                // the final size.
                final List<JourneyAboEvents> _result = new ArrayList<>(_cursor.getCount());
                while(_cursor.moveToNext()) {
                    final JourneyPushAbo _item;
                    final boolean _cursorIndexOfIdIsNull = _cursor.isNull(_cursorIndexOfId);
                    final boolean _cursorIndexOfJourneyDepartureLocationIsNull = _cursor.isNull(_cursorIndexOfJourneyDepartureLocation);
                    final boolean _cursorIndexOfJourneyArrivalLocationIsNull = _cursor.isNull(_cursorIndexOfJourneyArrivalLocation);
                    final boolean _cursorIndexOfJourneyDepartureTimeIsNull = _cursor.isNull(_cursorIndexOfJourneyDepartureTime);
                    final boolean _cursorIndexOfJourneyArrivalTimeIsNull = _cursor.isNull(_cursorIndexOfJourneyArrivalTime);
                    final boolean _cursorIndexOfJourneyIsNull = _cursor.isNull(_cursorIndexOfJourney);
                    final boolean _cursorIndexOfStatusIsNull = _cursor.isNull(_cursorIndexOfStatus);
                    final boolean _cursorIndexOfSelectedWeekdaysIsNull = _cursor.isNull(_cursorIndexOfSelectedWeekdays);
                    final boolean _cursorIndexOfPartDescriptionIsNull = _cursor.isNull(_cursorIndexOfPartDescription);
                    final boolean _cursorIndexOfMonitorFlagsIsNull = _cursor.isNull(_cursorIndexOfMonitorFlags);
                    final boolean _cursorIndexOfEndDateIsNull = _cursor.isNull(_cursorIndexOfEndDate);
                    final boolean _cursorIndexOfSubscribedChannelIdsIsNull = _cursor.isNull(_cursorIndexOfSubscribedChannelIds);
                    final boolean _cursorIndexOfNoSoundIsNull = _cursor.isNull(_cursorIndexOfNoSound);
                    final boolean _cursorIndexOfPauseLimitIsNull = _cursor.isNull(_cursorIndexOfPauseLimit);
                    final boolean _cursorIndexOfNotifyDepartureWithoutRTMinIsNull = _cursor.isNull(_cursorIndexOfNotifyDepartureWithoutRTMin);
                    final boolean _cursorIndexOfNotifyLeadTimeIsNull = _cursor.isNull(_cursorIndexOfNotifyLeadTime);
                    final boolean _cursorIndexOfNotifyInitialDelayIsNull = _cursor.isNull(_cursorIndexOfNotifyInitialDelay);
                    // A row whose columns are all null yields no abo
                    if (_cursorIndexOfIdIsNull && _cursorIndexOfJourneyDepartureLocationIsNull && _cursorIndexOfJourneyArrivalLocationIsNull && _cursorIndexOfJourneyDepartureTimeIsNull && _cursorIndexOfJourneyArrivalTimeIsNull && _cursorIndexOfJourneyIsNull && _cursorIndexOfStatusIsNull && _cursorIndexOfSelectedWeekdaysIsNull && _cursorIndexOfPartDescriptionIsNull && _cursorIndexOfMonitorFlagsIsNull && _cursorIndexOfEndDateIsNull && _cursorIndexOfSubscribedChannelIdsIsNull && _cursorIndexOfNoSoundIsNull && _cursorIndexOfPauseLimitIsNull && _cursorIndexOfNotifyDepartureWithoutRTMinIsNull && _cursorIndexOfNotifyLeadTimeIsNull && _cursorIndexOfNotifyInitialDelayIsNull) {
                        _item = null;
                    } else {
                        // The journey column is decoded first because JourneyPushAbo requires it
                        // in its constructor; all later fields are set afterwards.
                        final Journey _tmpJourney;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfJourney);
                        _tmpJourney = Converters.journeyFromString(_tmp);
                        _item = new JourneyPushAbo(_tmpJourney);
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfJourneyDepartureLocation);
                        // Departure and arrival locations are decoded from their own string
                        // columns, separately from the journey column.
                        _item.setJourneyDepartureLocation(Converters.locationFromString(_tmp_1));
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfJourneyArrivalLocation);
                        _item.setJourneyArrivalLocation(Converters.locationFromString(_tmp_2));
                        final Long _tmp_3;
                        // Each timestamp column is checked with isNull first so that NULL reaches
                        // myCalendarFromTimestamp as null instead of a number from getLong.
                        if (_cursor.isNull(_cursorIndexOfJourneyDepartureTime)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfJourneyDepartureTime);
                        }
                        _item.setJourneyDepartureTime(Converters.myCalendarFromTimestamp(_tmp_3));
                        final Long _tmp_4;
                        // Same null handling as the departure time, applied to the arrival time.
                        if (_cursor.isNull(_cursorIndexOfJourneyArrivalTime)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfJourneyArrivalTime);
                        }
                        _item.setJourneyArrivalTime(Converters.myCalendarFromTimestamp(_tmp_4));
                        final String _tmp_5;
                        _tmp_5 = _cursor.getString(_cursorIndexOfStatus);
                        _item.setStatus(AboConverters.statusFromString(_tmp_5));
                        final String _tmp_6;
                        _tmp_6 = _cursor.getString(_cursorIndexOfSelectedWeekdays);
                        _item.setSelectedWeekdays(AboConverters.weekdaysFromString(_tmp_6));
                        final String _tmpPartDescription;
                        _tmpPartDescription = _cursor.getString(_cursorIndexOfPartDescription);
                        _item.setPartDescription(_tmpPartDescription);
                        final String _tmp_7;
                        _tmp_7 = _cursor.getString(_cursorIndexOfMonitorFlags);
                        _item.setMonitorFlags(AboConverters.stringListFromString(_tmp_7));
                        final Long _tmp_8;
                        // The end date follows the same null rule as the journey times.
                        if (_cursor.isNull(_cursorIndexOfEndDate)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getLong(_cursorIndexOfEndDate);
                        }
                        _item.setEndDate(Converters.myCalendarFromTimestamp(_tmp_8));
                        final String _tmp_9;
                        _tmp_9 = _cursor.getString(_cursorIndexOfSubscribedChannelIds);
                        _item.setSubscribedChannelIds(AboConverters.stringListFromString(_tmp_9));
                        final boolean _tmpNoSound;
                        final int _tmp_10;
                        _tmp_10 = _cursor.getInt(_cursorIndexOfNoSound);
                        // A stored 0 gives false and any other integer gives true.
                        _tmpNoSound = _tmp_10 != 0;
                        _item.setNoSound(_tmpNoSound);
                        final Long _tmp_11;
                        // The pause limit follows the same null rule as the other timestamps.
                        if (_cursor.isNull(_cursorIndexOfPauseLimit)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getLong(_cursorIndexOfPauseLimit);
                        }
                        _item.setPauseLimit(Converters.myCalendarFromTimestamp(_tmp_11));
                        final int _tmpNotifyDepartureWithoutRTMin;
                        // The three notify values are copied as plain ints without range checks.
                        _tmpNotifyDepartureWithoutRTMin = _cursor.getInt(_cursorIndexOfNotifyDepartureWithoutRTMin);
                        _item.setNotifyDepartureWithoutRTMin(_tmpNotifyDepartureWithoutRTMin);
                        final int _tmpNotifyLeadTime;
                        _tmpNotifyLeadTime = _cursor.getInt(_cursorIndexOfNotifyLeadTime);
                        _item.setNotifyLeadTime(_tmpNotifyLeadTime);
                        final int _tmpNotifyInitialDelay;
                        _tmpNotifyInitialDelay = _cursor.getInt(_cursorIndexOfNotifyInitialDelay);
                        _item.setNotifyInitialDelay(_tmpNotifyInitialDelay);
                    }
                    final ArrayList<PushEvent> _tmpEventsList;
                    final String _tmpKey_1;
                    // The key comes from the cursor and not the item, since the item is null for
                    // an all-null row.
                    _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                    final ArrayList<PushEvent> _tmp_12 = _collectionEventsByAboId.get(_tmpKey_1);
                    // A fresh empty list stands in when the map has no entry for this id, so each
                    // wrapper holds a non-null list.
                    _tmpEventsList = _tmp_12 != null ? _tmp_12 : new ArrayList<PushEvent>();
                    // The wrapper holds a null abo when the row was all null.
                    final JourneyAboEvents _item_1 = new JourneyAboEvents(_item, _tmpEventsList);
                    _result.add(_item_1);
                }
                // Only reached after every row is built; an exception earlier ends the transaction
                // without this mark.
                dao.database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
            }
        } finally {
            dao.database.endTransaction();
        }
    }
}
