/*
 * Runs a Room query and turns the first result row into an RssItem, including its optional read
 * date and embedded image, or returns null when there are no rows. Unlike the channel loaders, it
 * opens no transaction and loads no related lists. The cursor is closed in a finally block
 * whatever happens, and the query object is kept for repeated calls until finalize() releases it.
 */
package app.rss;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public class RssItemLoader implements java.util.concurrent.Callable<de.talnolor.data.rss.RssItem> {
  /**
   * Run by each call() and released only in finalize().
   */
  public final RoomSQLiteQuery query;

  public final RssDao dao;

  public RssItemLoader(RssDao dao, RoomSQLiteQuery query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public de.talnolor.data.rss.RssItem call() {
    final RoomDatabase __db = this.dao.database;
    // The false argument is DBUtil's maybeCopy flag, so the cursor is read as returned, and no
    // transaction brackets this single query.
    final Cursor _cursor = DBUtil.query(__db, this.query, false, null);
    try {
      // Each lookup throws for a missing column, so the query must return the eight item columns
      // and the three image_ columns.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfChannelId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLink = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPublishDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
      final int _cursorIndexOfCategory = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfReadDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "readDate");
      final int _cursorIndexOfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfExternalUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "image_externalUrl");
      final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "image_data");
      final de.talnolor.data.rss.RssItem _result;
      // Only the first row is used; an empty result gives null.
      if(_cursor.moveToFirst()) {
        final java.lang.String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final java.lang.String _tmpChannelId;
        _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        final java.lang.String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final java.lang.String _tmpLink;
        _tmpLink = _cursor.getString(_cursorIndexOfLink);
        final java.lang.String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final long _tmpPublishDate;
        // publishDate is a primitive, so NULL becomes 0, whereas readDate below keeps NULL as
        // null.
        _tmpPublishDate = _cursor.getLong(_cursorIndexOfPublishDate);
        final java.lang.String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final java.lang.Long _tmpReadDate;
        // This isNull check keeps a NULL readDate apart from a stored 0: NULL gives a null Long,
        // while a stored 0 gives the Long 0.
        if (_cursor.isNull(_cursorIndexOfReadDate)) {
          _tmpReadDate = null;
        } else {
          _tmpReadDate = _cursor.getLong(_cursorIndexOfReadDate);
        }
        final RssImage _tmpImage;
        // The image is created when any of its three columns is non-NULL, so only image_data set
        // gives RssImage(null, null, bytes). Otherwise the image is null.
        if (!(_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfExternalUrl) && _cursor.isNull(_cursorIndexOfData))) {
          final java.lang.String _tmpUrl;
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          final java.lang.String _tmpExternalUrl;
          _tmpExternalUrl = _cursor.getString(_cursorIndexOfExternalUrl);
          final byte[] _tmpData;
          _tmpData = _cursor.getBlob(_cursorIndexOfData);
          _tmpImage = new RssImage(_tmpUrl,_tmpExternalUrl,_tmpData);
        } else {
          _tmpImage = null;
        }
        _result = new de.talnolor.data.rss.RssItem(_tmpId,_tmpChannelId,_tmpTitle,_tmpLink,_tmpDescription,_tmpPublishDate,_tmpImage,_tmpCategory,_tmpReadDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closed on both the normal and the exceptional path.
      _cursor.close();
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
