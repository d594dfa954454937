/*
 * Loads connection push abos together with their push events as a Callable whose result is a list
 * of ConnectionAboEvents. call opens a transaction, runs the stored Room query and walks the
 * cursor twice. The first pass gathers every distinct id into a map of empty event lists, and
 * dao.loadEventsByAboId is handed that map. The second pass decodes each row into a
 * ConnectionPushAbo and pairs it with the list stored for its id. The query object is state that
 * every call reuses and that only finalize releases.
 */
package app.push.abo2;

import android.database.Cursor;

import app.data.push.Connection;
import app.data.push.Converters;

import app.conn.search.ConnectionRequestParams;

import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.PushEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Callable is used raw, so call is declared to return Object; the value it returns is a List of
 * ConnectionAboEvents that callers have to cast.
 */
public class ConnectionPushAboLoader implements Callable {
    /**
     * Supplies both the database that the transaction runs on and loadEventsByAboId, which
     * receives the per-id event lists.
     */
    public final PushAboDaoImpl dao;
    /**
     * Executed again on each call and released only from finalize, so one loader can be called
     * more than once while it is reachable.
     */
    public final androidx.room.RoomSQLiteQuery query;

    public ConnectionPushAboLoader(PushAboDaoImpl dao, androidx.room.RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    /**
     * Runs query.release() when the loader is garbage collected. Java calls finalize at most once per
     * instance, and never if the loader is not collected.
     */
    @Override
    public void finalize() {
        query.release();
    }

    @Override
    public Object call() {
        // The abo query and the event load both run inside this one transaction, so they read the
        // same database state.
        dao.database.beginTransaction();
        try {
            // The cursor is closed in the inner finally before the transaction ends in the outer
            // one, so an exception while reading still closes it and the transaction ends
            // unmarked.
            Cursor _cursor = androidx.room.util.DBUtil.query(dao.database, query, true, null);
            try {
                // Each lookup throws if the result lacks that column name, so a query missing any
                // of these seventeen columns fails before any row is read.
                final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfChecksum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "checksum");
                final int _cursorIndexOfChecksumAnyDay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "checksumAnyDay");
                final int _cursorIndexOfIsNavigationAbo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "isNavigationAbo");
                final int _cursorIndexOfConnection = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "connection");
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
                // Holds one list per distinct abo id; rows that share an id share a list, so for
                // rows with ids a, a, b the map holds two keys and both a rows later receive the
                // same list object.
                final androidx.collection.ArrayMap<String, ArrayList<PushEvent>> _collectionEventsByAboId = new androidx.collection.ArrayMap<>();
                // Collect all abo ids first so their push events can be loaded in one batch
                while (_cursor.moveToNext()) {
                    final String _tmpKey = _cursor.getString(_cursorIndexOfId);
                    // Only the first row seen for an id creates its list; later rows with that id
                    // find the existing one and add nothing.
                    ArrayList<PushEvent> _tmpPushEvents = _collectionEventsByAboId.get(_tmpKey);
                    if (_tmpPushEvents == null) {
                        _tmpPushEvents = new ArrayList<>();
                        _collectionEventsByAboId.put(_tmpKey, _tmpPushEvents);
                    }
                }
                // Rewinds to before the first row; without this the second loop's moveToNext would
                // return false at once and the result would be empty.
                _cursor.moveToPosition(-1);
                // Passes the map of empty lists to the DAO; the lists read back in the second pass
                // are whatever this call leaves in the map.
                dao.loadEventsByAboId(_collectionEventsByAboId);
                // Sized to the row count because every row, even an all-null one, adds exactly one
                // entry to the result.
                final List<ConnectionAboEvents> _result = new ArrayList<ConnectionAboEvents>(_cursor.getCount());
                while(_cursor.moveToNext()) {
                    final ConnectionPushAbo _item;
                    final boolean _cursorIndexOfIdIsNull = _cursor.isNull(_cursorIndexOfId);
                    final boolean _cursorIndexOfChecksumIsNull = _cursor.isNull(_cursorIndexOfChecksum);
                    final boolean _cursorIndexOfChecksumAnyDayIsNull = _cursor.isNull(_cursorIndexOfChecksumAnyDay);
                    final boolean _cursorIndexOfIsNavigationAboIsNull = _cursor.isNull(_cursorIndexOfIsNavigationAbo);
                    final boolean _cursorIndexOfConnectionIsNull = _cursor.isNull(_cursorIndexOfConnection);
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
                    if (_cursorIndexOfIdIsNull && _cursorIndexOfChecksumIsNull && _cursorIndexOfChecksumAnyDayIsNull && _cursorIndexOfIsNavigationAboIsNull && _cursorIndexOfConnectionIsNull && _cursorIndexOfReqParamsIsNull && _cursorIndexOfStatusIsNull && _cursorIndexOfSelectedWeekdaysIsNull && _cursorIndexOfPartDescriptionIsNull && _cursorIndexOfMonitorFlagsIsNull && _cursorIndexOfEndDateIsNull && _cursorIndexOfSubscribedChannelIdsIsNull && _cursorIndexOfNoSoundIsNull && _cursorIndexOfPauseLimitIsNull && _cursorIndexOfNotifyDepartureWithoutRTMinIsNull && _cursorIndexOfNotifyLeadTimeIsNull && _cursorIndexOfNotifyInitialDelayIsNull) {
                        _item = null;
                    } else {
                        // Connection and request params are decoded first because
                        // ConnectionPushAbo takes both in its constructor; every other column is
                        // applied by a setter afterwards.
                        final Connection _tmpConnection;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfConnection);
                        _tmpConnection = Converters.connectionFromString(_tmp);
                        final ConnectionRequestParams _tmpReqParams;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfReqParams);
                        _tmpReqParams = Converters.connectionRequestParamsFromString(_tmp_1);
                        _item = new ConnectionPushAbo(_tmpConnection, _tmpReqParams);
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpChecksum;
                        _tmpChecksum = _cursor.getString(_cursorIndexOfChecksum);
                        _item.setChecksum(_tmpChecksum);
                        final String _tmpChecksumAnyDay;
                        _tmpChecksumAnyDay = _cursor.getString(_cursorIndexOfChecksumAnyDay);
                        _item.setChecksumAnyDay(_tmpChecksumAnyDay);
                        final boolean _tmpIsNavigationAbo;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsNavigationAbo);
                        // The flag is stored as an integer: any non-zero value gives true, so 1
                        // and 2 both become true and only 0 becomes false.
                        _tmpIsNavigationAbo = _tmp_2 != 0;
                        _item.setNavigationAbo(_tmpIsNavigationAbo);
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfStatus);
                        _item.setStatus(AboConverters.statusFromString(_tmp_3));
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfSelectedWeekdays);
                        _item.setSelectedWeekdays(AboConverters.weekdaysFromString(_tmp_4));
                        final String _tmpPartDescription;
                        _tmpPartDescription = _cursor.getString(_cursorIndexOfPartDescription);
                        _item.setPartDescription(_tmpPartDescription);
                        final String _tmp_5;
                        _tmp_5 = _cursor.getString(_cursorIndexOfMonitorFlags);
                        _item.setMonitorFlags(AboConverters.stringListFromString(_tmp_5));
                        final Long _tmp_6;
                        // Checked with isNull first so that a NULL end date reaches
                        // myCalendarFromTimestamp as null rather than as a number from getLong.
                        if (_cursor.isNull(_cursorIndexOfEndDate)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfEndDate);
                        }
                        _item.setEndDate(Converters.myCalendarFromTimestamp(_tmp_6));
                        final String _tmp_7;
                        _tmp_7 = _cursor.getString(_cursorIndexOfSubscribedChannelIds);
                        _item.setSubscribedChannelIds(AboConverters.stringListFromString(_tmp_7));
                        final boolean _tmpNoSound;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfNoSound);
                        // Same integer rule as the navigation flag: 0 is false and any other value
                        // is true.
                        _tmpNoSound = _tmp_8 != 0;
                        _item.setNoSound(_tmpNoSound);
                        final Long _tmp_9;
                        // Same null handling as the end date, so a NULL pauseLimit reaches the
                        // converter as null.
                        if (_cursor.isNull(_cursorIndexOfPauseLimit)) {
                            _tmp_9 = null;
                        } else {
                            _tmp_9 = _cursor.getLong(_cursorIndexOfPauseLimit);
                        }
                        _item.setPauseLimit(Converters.myCalendarFromTimestamp(_tmp_9));
                        final int _tmpNotifyDepartureWithoutRTMin;
                        // The three notify values are copied as plain ints with no range check in
                        // this loader.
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
                    // The id is read again here rather than taken from the item, because the item
                    // is null for an all-null row; such a row then looks up the same key the first
                    // pass stored for it.
                    _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                    final ArrayList<PushEvent> _tmp_10 = _collectionEventsByAboId.get(_tmpKey_1);
                    // Falls back to a new empty list when the map has no entry for this id, so
                    // every wrapper gets a non-null event list.
                    _tmpEventsList = _tmp_10 != null ? _tmp_10 : new ArrayList<PushEvent>();
                    // For an all-null row the wrapper holds a null abo next to its event list.
                    final ConnectionAboEvents _item_1 = new ConnectionAboEvents(_item, _tmpEventsList);
                    _result.add(_item_1);
                }
                // Marked only after every row has been built, so an exception from a converter or
                // a setter ends the transaction without this mark.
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
