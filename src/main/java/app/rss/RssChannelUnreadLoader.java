/*
 * Runs a Room query that returns channel rows with an extra unreadItemsCount column, and maps each
 * row to an RssChannelWithUnreadCount holding the channel and that count. Unlike the other channel
 * loaders here, call() makes a single pass over the cursor and asks the dao for no related lists;
 * everything comes from the row itself. The read still runs inside a database transaction, and the
 * query object is kept until finalize() releases it.
 */
package app.rss;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public class RssChannelUnreadLoader implements Callable<List<RssChannelWithUnreadCount>> {
  /**
   * Run on each call() and released only in finalize().
   */
  public final RoomSQLiteQuery query;

  public final RssDao dao;

  public RssChannelUnreadLoader(RssDao dao, RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public List<RssChannelWithUnreadCount> call() {
    // beginTransaction(), setTransactionSuccessful() and endTransaction() bracket the read. endTransaction() is in the outer finally, so it runs on failure too.
    // setTransactionSuccessful() runs only after all rows are built.
    this.dao.database.beginTransaction();
    try {
      // The false argument is DBUtil's maybeCopy flag, so the cursor is used as returned; this
      // loop needs only a single forward pass.
      final Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
      try {
        // Every lookup throws for a missing column, so the query must return the fifteen channel
        // columns plus a column named unreadItemsCount.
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
        final int _cursorIndexOfUnreadItemsCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "unreadItemsCount");
        // The capacity matches the row count, and exactly one element is added per row.
        final List<RssChannelWithUnreadCount> _result = new ArrayList<RssChannelWithUnreadCount>(cursor.getCount());
        while(cursor.moveToNext()) {
          final RssChannelWithUnreadCount _item;
          final de.talnolor.data.rss.RssChannel _tmpChannel;
          // A row whose fifteen channel columns are all NULL yields a null channel, but the row
          // still contributes an element with its count.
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
            // Non-zero integers map to true, so 3 gives true. NULL reads as 0, giving false.
            _tmp = cursor.getInt(_cursorIndexOfSubscribable);
            _tmpSubscribable = _tmp != 0;
            final boolean _tmpAutomaticDisplay;
            final int _tmp_1;
            _tmp_1 = cursor.getInt(_cursorIndexOfAutomaticDisplay);
            _tmpAutomaticDisplay = _tmp_1 != 0;
            final java.lang.String _tmpDescription;
            _tmpDescription = cursor.getString(_cursorIndexOfDescription);
            final long _tmpPublishDate;
            // A NULL publishDate or listPosition becomes 0, because both are read as primitives.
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
            // The image is built if any one image column is non-NULL. With only image_url set it
            // is RssImage(url, null, null); with none set it is null.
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
            _tmpChannel = new de.talnolor.data.rss.RssChannel(_tmpId,_tmpName,_tmpUrl,_tmpLink,_tmpSubscribable,_tmpAutomaticDisplay,_tmpDescription,_tmpPublishDate,_tmpListPosition,_tmpImage,_tmpPushId,_tmpAutoSubscribed,_tmpHasSubscribed);
          } else {
            _tmpChannel = null;
          }
          final int _tmpUnreadCount;
          // Read with getInt, so a NULL count comes through as 0.
          _tmpUnreadCount = cursor.getInt(_cursorIndexOfUnreadItemsCount);
          _item = new RssChannelWithUnreadCount(_tmpChannel,_tmpUnreadCount);
          _result.add(_item);
        }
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
   * This is tied to finalization, so query.release() runs at no fixed time, and never while the loader
   * stays reachable.
   */
  @Override
  public void finalize() {
    query.release();
  }
}
