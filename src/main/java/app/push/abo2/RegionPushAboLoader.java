/*
 * Loads region push abos with their push events as a Callable returning a list of
 * RegionAboWithEvents. Within one transaction, call runs the stored query and reads the cursor
 * twice. The first pass builds a map from each distinct id to an empty event list and hands it to
 * dao.loadEventsByAboId. The second pass converts each row into a RegionPushAbo and pairs it with
 * that id's list.
 */
package app.push.abo2;

import android.database.Cursor;

import app.data.push.Converters;

import de.talnolor.data.PushEvent;
import de.talnolor.data.RegionPushAbo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Raw Callable: call is declared to return Object, and the value it returns is a List of
 * RegionAboWithEvents.
 */
public class RegionPushAboLoader implements Callable {
    /**
     * Source of the database for the transaction and of the loadEventsByAboId call.
     */
    public final PushAboDaoImpl dao;
    /**
     * Reused by every call and released only in finalize.
     */
    public final androidx.room.RoomSQLiteQuery query;

    public RegionPushAboLoader(PushAboDaoImpl dao, androidx.room.RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    /**
     * Runs query.release() when the loader is garbage collected, at most once per instance.
     */
    @Override
    public void finalize() {
        query.release();
    }

    @Override
    public Object call() {
        // The abo query and the event load share this transaction, so both read one consistent
        // database state.
        dao.database.beginTransaction();
        try {
            // The cursor is closed in the inner finally, before the transaction ends in the outer
            // one, on success and on failure alike.
            Cursor _cursor = androidx.room.util.DBUtil.query(dao.database, query, true, null);
            try {
                // All fourteen column indexes are resolved up front; a missing column throws
                // before any row is read.
                final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfRegionName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "regionName");
                final int _cursorIndexOfRegionId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "regionId");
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
                // Holds one list per distinct id; rows with ids r, r, s give two keys, and both r
                // rows share the same list.
                final androidx.collection.ArrayMap<String, ArrayList<PushEvent>> _collectionEventsByAboId = new androidx.collection.ArrayMap<>();
                // Collect all abo ids first so their push events can be loaded in one batch
                while (_cursor.moveToNext()) {
                    final String _tmpKey = _cursor.getString(_cursorIndexOfId);
                    // A new list is stored only the first time an id appears.
                    ArrayList<PushEvent> _tmpPushEvents = _collectionEventsByAboId.get(_tmpKey);
                    if (_tmpPushEvents == null) {
                        _tmpPushEvents = new ArrayList<>();
                        _collectionEventsByAboId.put(_tmpKey, _tmpPushEvents);
                    }
                }
                // Returns the cursor to before the first row so the second loop reads every row
                // again.
                _cursor.moveToPosition(-1);
                // The map's lists are empty when passed; the second pass uses whatever this call
                // leaves in them.
                dao.loadEventsByAboId(_collectionEventsByAboId);
                // Each row, all-null rows included, adds one entry, so the row count is the exact
                // final size.
                final List<RegionAboWithEvents> _result = new ArrayList<RegionAboWithEvents>(_cursor.getCount());
                while(_cursor.moveToNext()) {
                    final RegionPushAbo _item;
                    final boolean _cursorIndexOfIdIsNull = _cursor.isNull(_cursorIndexOfId);
                    final boolean _cursorIndexOfRegionNameIsNull = _cursor.isNull(_cursorIndexOfRegionName);
                    final boolean _cursorIndexOfRegionIdIsNull = _cursor.isNull(_cursorIndexOfRegionId);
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
                    if (_cursorIndexOfIdIsNull && _cursorIndexOfRegionNameIsNull && _cursorIndexOfRegionIdIsNull && _cursorIndexOfStatusIsNull && _cursorIndexOfSelectedWeekdaysIsNull && _cursorIndexOfPartDescriptionIsNull && _cursorIndexOfMonitorFlagsIsNull && _cursorIndexOfEndDateIsNull && _cursorIndexOfSubscribedChannelIdsIsNull && _cursorIndexOfNoSoundIsNull && _cursorIndexOfPauseLimitIsNull && _cursorIndexOfNotifyDepartureWithoutRTMinIsNull && _cursorIndexOfNotifyLeadTimeIsNull && _cursorIndexOfNotifyInitialDelayIsNull) {
                        _item = null;
                    } else {
                        // The region id is read as an int first because RegionPushAbo takes it in
                        // its constructor; every other column is set afterwards.
                        final int _tmpRegionId;
                        _tmpRegionId = _cursor.getInt(_cursorIndexOfRegionId);
                        _item = new RegionPushAbo(_tmpRegionId);
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpRegionName;
                        _tmpRegionName = _cursor.getString(_cursorIndexOfRegionName);
                        _item.setRegionName(_tmpRegionName);
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfStatus);
                        _item.setStatus(AboConverters.statusFromString(_tmp));
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfSelectedWeekdays);
                        _item.setSelectedWeekdays(AboConverters.weekdaysFromString(_tmp_1));
                        final String _tmpPartDescription;
                        _tmpPartDescription = _cursor.getString(_cursorIndexOfPartDescription);
                        _item.setPartDescription(_tmpPartDescription);
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfMonitorFlags);
                        _item.setMonitorFlags(AboConverters.stringListFromString(_tmp_2));
                        final Long _tmp_3;
                        // isNull is checked first so a NULL end date reaches
                        // myCalendarFromTimestamp as null instead of a number from getLong.
                        if (_cursor.isNull(_cursorIndexOfEndDate)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfEndDate);
                        }
                        _item.setEndDate(Converters.myCalendarFromTimestamp(_tmp_3));
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfSubscribedChannelIds);
                        _item.setSubscribedChannelIds(AboConverters.stringListFromString(_tmp_4));
                        final boolean _tmpNoSound;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfNoSound);
                        // Any non-zero value means true; only 0 means false.
                        _tmpNoSound = _tmp_5 != 0;
                        _item.setNoSound(_tmpNoSound);
                        final Long _tmp_6;
                        // Same null handling as the end date.
                        if (_cursor.isNull(_cursorIndexOfPauseLimit)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfPauseLimit);
                        }
                        _item.setPauseLimit(Converters.myCalendarFromTimestamp(_tmp_6));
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
                    final ArrayList<PushEvent> _tmpEventList;
                    final String _tmpKey_1;
                    // Read from the cursor because the item is null for an all-null row.
                    _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                    final ArrayList<PushEvent> _tmp_7 = _collectionEventsByAboId.get(_tmpKey_1);
                    // An empty list replaces a missing map entry, so every wrapper gets a non-null
                    // event list.
                    _tmpEventList = _tmp_7 != null ? _tmp_7 : new ArrayList<PushEvent>();
                    // For an all-null row the wrapper pairs a null abo with its list.
                    final RegionAboWithEvents _item_1 = new RegionAboWithEvents(_item, _tmpEventList);
                    _result.add(_item_1);
                }
                // Reached only after every row is built, so an exception from a converter ends the
                // transaction without this mark.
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
