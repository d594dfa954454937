/*
 * Runs a Room query and returns at most one RssChannelWithItems, built from the first result row
 * together with the item list stored under that row's channel id. call() still gathers the ids of
 * every row into a map and passes it to the dao's loadItemsByChannels before rewinding and reading
 * the first row. With no rows it returns null. The read runs in one database transaction, and the
 * query object stays held until finalize() releases it.
 */
package app.rss;

import android.database.Cursor;

import java.util.ArrayList;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public class RssChannelLoader implements java.util.concurrent.Callable<RssChannelWithItems> {
  /**
   * Run on each call() and released only by finalize().
   */
  public final RoomSQLiteQuery query;

  public final RssDao dao;

  public RssChannelLoader(RssDao dao, RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public RssChannelWithItems call() {
    // The database calls beginTransaction(), setTransactionSuccessful() and endTransaction() bracket the whole read. endTransaction() sits in the outer finally,
    // so it runs even when the query or a read throws. setTransactionSuccessful() is reached only after the result is
    // built.
    this.dao.database.beginTransaction();
    try {
      final Cursor cursor = DBUtil.query(this.dao.database, this.query, true, null);
      try {
        // A missing column makes these lookups throw, so the query must return all fifteen channel
        // columns, including the three image_ columns.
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
        // Holds one list per distinct channel id; only the list for the first row's id is used
        // below.
        final androidx.collection.ArrayMap<java.lang.String, java.util.ArrayList<de.talnolor.data.rss.RssItem>> _collectionItems = new androidx.collection.ArrayMap<java.lang.String, java.util.ArrayList<de.talnolor.data.rss.RssItem>>();
        // Reads every row, not only the first, so loadItemsByChannels also gets keys for rows this
        // loader then ignores.
        while (cursor.moveToNext()) {
          final java.lang.String _key;
          _key = cursor.getString(_cursorIndexOfId);
          if (_collectionItems.get(_key) == null) {
            _collectionItems.put(_key, new ArrayList<de.talnolor.data.rss.RssItem>());
          }
        }
        cursor.moveToPosition(-1);
        // Called once the key set is complete, before the first row is turned into a channel.
        this.dao.loadItemsByChannels(_collectionItems);
        final RssChannelWithItems _result;
        // moveToFirst returns false for an empty result, which makes call() return null. A second
        // or later row is never read.
        if (cursor.moveToFirst()) {
          final de.talnolor.data.rss.RssChannel _rssChannel;
          // A first row with all fifteen channel columns NULL yields a result whose channel is
          // null but which still carries an items list.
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
            // A stored flag counts as true when it is non-zero, so 1 gives true and 0 gives false.
            // A NULL flag reads as 0.
            _tmp = cursor.getInt(_cursorIndexOfSubscribable);
            _tmpSubscribable = _tmp != 0;
            final boolean _tmpAutomaticDisplay;
            final int _tmp_1;
            _tmp_1 = cursor.getInt(_cursorIndexOfAutomaticDisplay);
            _tmpAutomaticDisplay = _tmp_1 != 0;
            final java.lang.String _tmpDescription;
            _tmpDescription = cursor.getString(_cursorIndexOfDescription);
            final long _tmpPublishDate;
            _tmpPublishDate = cursor.getLong(_cursorIndexOfPublishDate);
            final int _tmpListPosition;
            _tmpListPosition = cursor.getInt(_cursorIndexOfListPosition);
            final java.lang.String _tmpPushId;
            _tmpPushId = cursor.getString(_cursorIndexOfPushId);
            final boolean _tmpAutoSubscribed;
            final int _tmp_2;
            _tmp_2 = cursor.getInt(_cursorIndexOfAutoSubscribed);
            _tmpAutoSubscribed = _tmp_2 != 0;
            final boolean _tmpHasSubscribed;
            final int _tmp_3;
            _tmp_3 = cursor.getInt(_cursorIndexOfHasSubscribed);
            _tmpHasSubscribed = _tmp_3 != 0;
            final RssImage _tmpImage;
            // The image exists if any of url, externalUrl or data is non-NULL. For example, only
            // image_externalUrl set gives RssImage(null, externalUrl, null).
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
            _rssChannel = new de.talnolor.data.rss.RssChannel(_tmpId,_tmpName,_tmpUrl,_tmpLink,_tmpSubscribable,_tmpAutomaticDisplay,_tmpDescription,_tmpPublishDate,_tmpListPosition,_tmpImage,_tmpPushId,_tmpAutoSubscribed,_tmpHasSubscribed);
          } else {
            _rssChannel = null;
          }
          final java.util.ArrayList<de.talnolor.data.rss.RssItem> _tmpItemsList;
          final java.lang.String _tmpKey_1;
          // Falls back to a new empty list when the map has no entry for this id, so the returned
          // items list is never null.
          _tmpKey_1 = cursor.getString(_cursorIndexOfId);
          final java.util.ArrayList<de.talnolor.data.rss.RssItem> _item_1 = _collectionItems.get(_tmpKey_1);
          if (_item_1 != null) {
            _tmpItemsList = _item_1;
          } else {
            _tmpItemsList = new ArrayList<de.talnolor.data.rss.RssItem>();
          }
          _result = new RssChannelWithItems(_rssChannel,_tmpItemsList);
        } else {
          _result = null;
        }
        // The transaction is marked successful even when the result is null, so an empty result is
        // not treated as a failure.
        this.dao.database.setTransactionSuccessful();
        return _result;
      } finally {
        cursor.close();
      }
    } finally {
      this.dao.database.endTransaction();
    }
  }

  /**
   * This runs only when the collector finalizes this object. query.release() therefore happens at no
   * fixed time, and not at all while the loader stays reachable.
   */
  @Override
  public void finalize() {
    query.release();
  }
}
