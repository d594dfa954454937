/*
 * Loads interval push abos with their push events as a Callable that returns a list of
 * IntervalAboEvents. Inside one transaction, call runs the stored query and reads the cursor
 * twice. The first pass fills a map with an empty event list for each distinct id, and that map is
 * passed to dao.loadEventsByAboId. The second pass turns each row into an IntervalPushAbo and
 * pairs it with the list stored for its id.
 */
package app.push.abo2;

import android.database.Cursor;

import app.data.push.Converters;

import app.conn.search.ConnectionRequestParams;

import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.PushEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Raw Callable: call is declared to return Object, and what it returns is a List of
 * IntervalAboEvents.
 */
public class IntervalPushAboLoader implements Callable {
    /**
     * Provides the database for the transaction and the loadEventsByAboId call that receives the
     * id map.
     */
    public final PushAboDaoImpl dao;
    /**
     * Reused on every call and released only by finalize.
     */
    public final androidx.room.RoomSQLiteQuery query;

    public IntervalPushAboLoader(PushAboDaoImpl dao, androidx.room.RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    /**
     * Runs query.release() when the loader is garbage collected, which happens at most once per
     * instance.
     */
    @Override
    public void finalize() {
        query.release();
    }

    @Override
    public Object call() {
        // The abo rows and their events are read within this single transaction, so both reads see
        // the same data.
        dao.database.beginTransaction();
        try {
            // The nested finally blocks close the cursor first and end the transaction second, on
            // both normal return and exception.
            Cursor _cursor = androidx.room.util.DBUtil.query(dao.database, query, true, null);
            try {
                // All thirteen column indexes are resolved before any row is read; a missing
                // column name throws here.
                final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfReqParams = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "reqParams");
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
                // One list per distinct id: rows with ids x, x, y yield two keys, and both x rows
                // later share the same list.
                final androidx.collection.ArrayMap<String, ArrayList<PushEvent>> _collectionEventsByAboId = new androidx.collection.ArrayMap<>();
                // Collect all abo ids first so their push events can be loaded in one batch
                while (_cursor.moveToNext()) {
                    final String _tmpKey = _cursor.getString(_cursorIndexOfId);
                    // The list is created only the first time an id appears, so a duplicate id
                    // does not replace a list that is already stored.
                    ArrayList<PushEvent> _tmpPushEvents = _collectionEventsByAboId.get(_tmpKey);
                    if (_tmpPushEvents == null) {
                        _tmpPushEvents = new ArrayList<>();
                        _collectionEventsByAboId.put(_tmpKey, _tmpPushEvents);
                    }
                }
                // Moves back before the first row so that the second loop starts at row zero
                // instead of finding the cursor already exhausted.
                _cursor.moveToPosition(-1);
                // Hands over the map of empty lists; the second pass reads whatever this call
                // leaves in those lists.
                dao.loadEventsByAboId(_collectionEventsByAboId);
                // Every row adds exactly one entry, including all-null rows, so the row count is
                // the final size.
                final List<IntervalAboEvents> _result = new ArrayList<IntervalAboEvents>(_cursor.getCount());
                while(_cursor.moveToNext()) {
                    final IntervalPushAbo _item;
                    final boolean _cursorIndexOfIdIsNull = _cursor.isNull(_cursorIndexOfId);
                    final boolean _cursorIndexOfReqParamsIsNull = _cursor.isNull(_cursorIndexOfReqParams);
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
                    if (_cursorIndexOfIdIsNull && _cursorIndexOfReqParamsIsNull && _cursorIndexOfStatusIsNull && _cursorIndexOfSelectedWeekdaysIsNull && _cursorIndexOfPartDescriptionIsNull && _cursorIndexOfMonitorFlagsIsNull && _cursorIndexOfEndDateIsNull && _cursorIndexOfSubscribedChannelIdsIsNull && _cursorIndexOfNoSoundIsNull && _cursorIndexOfPauseLimitIsNull && _cursorIndexOfNotifyDepartureWithoutRTMinIsNull && _cursorIndexOfNotifyLeadTimeIsNull && _cursorIndexOfNotifyInitialDelayIsNull) {
                        _item = null;
                    } else {
                        // The request params are decoded first because IntervalPushAbo takes them
                        // in its constructor; the remaining columns go through setters.
                        final ConnectionRequestParams _tmpReqParams;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfReqParams);
                        _tmpReqParams = Converters.connectionRequestParamsFromString(_tmp);
                        _item = new IntervalPushAbo(_tmpReqParams);
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
                        _item.setStatus(AboConverters.statusFromString(_tmp_1));
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfSelectedWeekdays);
                        _item.setSelectedWeekdays(AboConverters.weekdaysFromString(_tmp_2));
                        final String _tmpPartDescription;
                        _tmpPartDescription = _cursor.getString(_cursorIndexOfPartDescription);
                        _item.setPartDescription(_tmpPartDescription);
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfMonitorFlags);
                        _item.setMonitorFlags(AboConverters.stringListFromString(_tmp_3));
                        final Long _tmp_4;
                        // The isNull check keeps a NULL end date as null on its way into
                        // myCalendarFromTimestamp instead of letting getLong produce a number.
                        if (_cursor.isNull(_cursorIndexOfEndDate)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfEndDate);
                        }
                        _item.setEndDate(Converters.myCalendarFromTimestamp(_tmp_4));
                        final String _tmp_5;
                        _tmp_5 = _cursor.getString(_cursorIndexOfSubscribedChannelIds);
                        _item.setSubscribedChannelIds(AboConverters.stringListFromString(_tmp_5));
                        final boolean _tmpNoSound;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfNoSound);
                        // Any non-zero integer becomes true and only 0 becomes false.
                        _tmpNoSound = _tmp_6 != 0;
                        _item.setNoSound(_tmpNoSound);
                        final Long _tmp_7;
                        // Same null handling as the end date.
                        if (_cursor.isNull(_cursorIndexOfPauseLimit)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfPauseLimit);
                        }
                        _item.setPauseLimit(Converters.myCalendarFromTimestamp(_tmp_7));
                        final int _tmpNotifyDepartureWithoutRTMin;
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
                    // The id is taken from the cursor, not the item, since the item is null for an
                    // all-null row.
                    _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                    final ArrayList<PushEvent> _tmp_8 = _collectionEventsByAboId.get(_tmpKey_1);
                    // Falls back to a fresh empty list when no map entry exists, so every wrapper
                    // holds a non-null event list.
                    _tmpEventsList = _tmp_8 != null ? _tmp_8 : new ArrayList<PushEvent>();
                    // The wrapper carries a null abo for an all-null row.
                    final IntervalAboEvents _item_1 = new IntervalAboEvents(_item, _tmpEventsList);
                    _result.add(_item_1);
                }
                // Reached only after all rows are built, so an exception from a converter leaves
                // the transaction unmarked when it ends.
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
