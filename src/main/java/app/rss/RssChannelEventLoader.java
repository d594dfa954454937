/*
 * Runs a Room query for channel rows and turns every row into an RssChannelWithEvents, which pairs
 * an RssChannelWithItems with that channel's event list. call() reads the cursor twice. The first
 * pass collects each distinct channel id as a key in two maps, and the dao's loadEventsByChannels
 * and loadItemsByChannels are then handed those maps. The second pass builds one result per row
 * and attaches the lists found under that row's id. The whole read runs inside one database
 * transaction, and the query object is held until finalize() releases it.
 */
package app.rss;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public class RssChannelEventLoader implements java.util.concurrent.Callable<List<RssChannelWithEvents>> {
  /**
   * Every call() runs this statement, and only finalize() releases it, so one loader can run the
   * same query again and again.
   */
  public final RoomSQLiteQuery query;

  /**
   * Supplies the database for the transaction and the query, and the two relation loaders that the
   * first pass feeds.
   */
  public final RssDao dao;

  public RssChannelEventLoader(RssDao dao, RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public List<RssChannelWithEvents> call() {
    // beginTransaction(), setTransactionSuccessful() and endTransaction() bracket the read. endTransaction() is in the outer finally, so it runs on failure too.
    // setTransactionSuccessful() runs only after every row is built.
    this.dao.database.beginTransaction();
    try {
      // The true argument is DBUtil's maybeCopy flag, which allows the result to be copied before
      // it is read.
      final Cursor cursor = DBUtil.query(this.dao.database, this.query, true, null);
      try {
        // Each lookup throws if the result lacks that column, so the query must select all fifteen
        // channel columns, including the three image_-prefixed ones that form the embedded image.
        final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
        final int _cursorIndexOfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "url");
        final int _cursorIndexOfLink = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "link");
        final int _cursorIndexOfSubscribable = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "subscribable");
        final int _cursorIndexOfAutomaticDisplay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "automaticDisplay");
        final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "description");
        final int _cursorIndexOfPublishDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "publishDate");
        final int _cursorIndexOfListPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "listPosition");
        final int _cursorIndexOfPushId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "pushId");
        final int _cursorIndexOfAutoSubscribed = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "autoSubscribed");
        final int _cursorIndexOfHasSubscribed = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "hasSubscribed");
        final int _cursorIndexOfUrl_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "image_url");
        final int _cursorIndexOfExternalUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "image_externalUrl");
        final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "image_data");
        // Both maps are keyed by channel id, and each gets one list per distinct id. Two rows with
        // the same id share a single list, so a channel repeated in the result gets the same
        // events and items objects.
        final androidx.collection.ArrayMap<java.lang.String, java.util.ArrayList<de.talnolor.data.rss.RssEvent>> _collectionEvents = new androidx.collection.ArrayMap<java.lang.String, java.util.ArrayList<de.talnolor.data.rss.RssEvent>>();
        final androidx.collection.ArrayMap<java.lang.String, java.util.ArrayList<de.talnolor.data.rss.RssItem>> _collectionItems = new androidx.collection.ArrayMap<java.lang.String, java.util.ArrayList<de.talnolor.data.rss.RssItem>>();
        // First pass: only the id column is read, and an empty list is registered for an id the
        // first time it appears, so the dao calls below see every channel in the result.
        while (cursor.moveToNext()) {
          final java.lang.String _key;
          _key = cursor.getString(_cursorIndexOfId);
          if (_collectionEvents.get(_key) == null) {
            _collectionEvents.put(_key, new ArrayList<de.talnolor.data.rss.RssEvent>());
          }
          final java.lang.String _key_1;
          _key_1 = cursor.getString(_cursorIndexOfId);
          if (_collectionItems.get(_key_1) == null) {
            _collectionItems.put(_key_1, new ArrayList<de.talnolor.data.rss.RssItem>());
          }
        }
        // Rewinds to before the first row. Without this, the second moveToNext loop would start
        // past the end and return an empty list.
        cursor.moveToPosition(-1);
        // Both relations are loaded after the key sets are complete and before any row is built,
        // so the second pass reads finished lists from the maps.
        this.dao.loadEventsByChannels(_collectionEvents);
        this.dao.loadItemsByChannels(_collectionItems);
        // Sized to the row count, since the second pass adds exactly one entry per row.
        final List<RssChannelWithEvents> _result = new ArrayList<RssChannelWithEvents>(cursor.getCount());
        while(cursor.moveToNext()) {
          final RssChannelWithEvents _item_1;
          final de.talnolor.data.rss.RssChannel _tmpChannel;
          final RssChannelWithItems _tmpChannel_1;
          // A row whose fifteen channel columns are all NULL gets a null RssChannelWithItems. A
          // single non-NULL column is enough to build the channel, and any other NULL text column
          // is read as null.
          if (!(cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfUrl) && cursor.isNull(_cursorIndexOfLink) && cursor.isNull(_cursorIndexOfSubscribable) && cursor.isNull(_cursorIndexOfAutomaticDisplay) && cursor.isNull(_cursorIndexOfDescription) && cursor.isNull(_cursorIndexOfPublishDate) && cursor.isNull(_cursorIndexOfListPosition) && cursor.isNull(_cursorIndexOfPushId) && cursor.isNull(_cursorIndexOfAutoSubscribed) && cursor.isNull(_cursorIndexOfHasSubscribed) && cursor.isNull(_cursorIndexOfUrl_1) && cursor.isNull(_cursorIndexOfExternalUrl) && cursor.isNull(_cursorIndexOfData))) {
            final de.talnolor.data.rss.RssChannel _tmp_2;
            if (!(cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfName) && cursor.isNull(_cursorIndexOfUrl) && cursor.isNull(_cursorIndexOfLink) && cursor.isNull(_cursorIndexOfSubscribable) && cursor.isNull(_cursorIndexOfAutomaticDisplay) && cursor.isNull(_cursorIndexOfDescription) && cursor.isNull(_cursorIndexOfPublishDate) && cursor.isNull(_cursorIndexOfListPosition) && cursor.isNull(_cursorIndexOfPushId) && cursor.isNull(_cursorIndexOfAutoSubscribed) && cursor.isNull(_cursorIndexOfHasSubscribed) && cursor.isNull(_cursorIndexOfUrl_1) && cursor.isNull(_cursorIndexOfExternalUrl) && cursor.isNull(_cursorIndexOfData))) {
              final java.lang.String _tmpId;
              _tmpId = cursor.getString(_cursorIndexOfId);
              final java.lang.String _tmpName;
              _tmpName = cursor.getString(_cursorIndexOfName);
              final java.lang.String _tmpUrl;
              _tmpUrl = cursor.getString(_cursorIndexOfUrl);
              final java.lang.String _tmpLink;
              _tmpLink = cursor.getString(_cursorIndexOfLink);
              final boolean _tmpSubscribable;
              final int _tmp;
              // Flags are stored as integers and any non-zero value counts as true, so 1 and 2
              // both give true. A NULL flag reads as 0 on SQLite cursors and therefore as false.
              _tmp = cursor.getInt(_cursorIndexOfSubscribable);
              _tmpSubscribable = _tmp != 0;
              final boolean _tmpAutomaticDisplay;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfAutomaticDisplay);
              _tmpAutomaticDisplay = _tmp_3 != 0;
              final java.lang.String _tmpDescription;
              _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              final long _tmpPublishDate;
              // publishDate is read as a primitive long, so a NULL date becomes 0 rather than
              // null.
              _tmpPublishDate = cursor.getLong(_cursorIndexOfPublishDate);
              final int _tmpListPosition;
              _tmpListPosition = cursor.getInt(_cursorIndexOfListPosition);
              final java.lang.String _tmpPushId;
              _tmpPushId = cursor.getString(_cursorIndexOfPushId);
              final boolean _tmpAutoSubscribed;
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfAutoSubscribed);
              _tmpAutoSubscribed = _tmp_4 != 0;
              final boolean _tmpHasSubscribed;
              final int _tmp_5;
              _tmp_5 = cursor.getInt(_cursorIndexOfHasSubscribed);
              _tmpHasSubscribed = _tmp_5 != 0;
              final RssImage _tmpImage;
              // The image is built when at least one of its three columns is non-NULL. For
              // example, a row with only image_url set gives RssImage(url, null, null), and a row
              // with all three NULL leaves the channel's image null.
              if (!(cursor.isNull(_cursorIndexOfUrl_1) && cursor.isNull(_cursorIndexOfExternalUrl) && cursor.isNull(_cursorIndexOfData))) {
                final java.lang.String _tmpUrl_1;
                _tmpUrl_1 = cursor.getString(_cursorIndexOfUrl_1);
                final java.lang.String _tmpExternalUrl;
                _tmpExternalUrl = cursor.getString(_cursorIndexOfExternalUrl);
                final byte[] _tmpData;
                _tmpData = cursor.getBlob(_cursorIndexOfData);
                _tmpImage = new RssImage(_tmpUrl_1,_tmpExternalUrl,_tmpData);
              } else {
                _tmpImage = null;
              }
              _tmp_2 = new de.talnolor.data.rss.RssChannel(_tmpId,_tmpName,_tmpUrl,_tmpLink,_tmpSubscribable,_tmpAutomaticDisplay,_tmpDescription,_tmpPublishDate,_tmpListPosition,_tmpImage,_tmpPushId,_tmpAutoSubscribed,_tmpHasSubscribed);
            } else {
              _tmp_2 = null;
            }
            final java.util.ArrayList<de.talnolor.data.rss.RssItem> _tmpItemsList;
            final java.lang.String _tmpKey_2;
            // The items list is looked up by the same id as in the first pass. If the map holds no
            // list for it, a fresh empty list is used, so the wrapper never receives a null list.
            _tmpKey_2 = cursor.getString(_cursorIndexOfId);
            final java.util.ArrayList<de.talnolor.data.rss.RssItem> _item_2 = _collectionItems.get(_tmpKey_2);
            if (_item_2 != null) {
              _tmpItemsList = _item_2;
            } else {
              _tmpItemsList = new ArrayList<de.talnolor.data.rss.RssItem>();
            }
            _tmpChannel = _tmp_2;
            _tmpChannel_1 = new RssChannelWithItems(_tmpChannel,_tmpItemsList);
          } else {
            _tmpChannel_1 = null;
          }
          final java.util.ArrayList<de.talnolor.data.rss.RssEvent> _tmpEventsList;
          final java.lang.String _tmpKey_3;
          // Events are attached even when the channel wrapper above is null, again falling back to
          // an empty list when the id has no entry.
          _tmpKey_3 = cursor.getString(_cursorIndexOfId);
          final java.util.ArrayList<de.talnolor.data.rss.RssEvent> _item_3 = _collectionEvents.get(_tmpKey_3);
          if (_item_3 != null) {
            _tmpEventsList = _item_3;
          } else {
            _tmpEventsList = new ArrayList<de.talnolor.data.rss.RssEvent>();
          }
          _item_1 = new RssChannelWithEvents(_tmpChannel_1,_tmpEventsList);
          _result.add(_item_1);
        }
        this.dao.database.setTransactionSuccessful();
        return _result;
      } finally {
        // This inner finally closes the cursor before endTransaction() runs in the outer one, on
        // both the normal and the failing path.
        cursor.close();
      }
    } finally {
      this.dao.database.endTransaction();
    }
  }

  /**
   * This is tied to finalization, so query.release() runs at no fixed time, and never while the loader
   * stays reachable.
   */
  @Override
  public void finalize() {
    query.release();
  }
}
