/*
 * Stores and reads RSS channels, their items and their events in a Room-managed SQLite database,
 * behind the RssStore operations. The constructor builds the insertion adapters and the shared
 * update and delete statements once, and each write method runs one of them inside its own
 * transaction, which is ended in a finally block. Read methods map cursor rows into RssChannel,
 * RssItem and RssEvent objects, folding the three image_ columns into one RssImage, or null when
 * all three are NULL. loadItemsByChannels and loadEventsByChannels fill lists the caller supplies,
 * keyed by channel id, and getChannelWithItems uses the item loader in a two-pass read. The two
 * observable loaders are each handed this DAO and a query.
 */
package app.rss;

import android.database.Cursor;

import app.data.push.CalendarDate;
import app.data.push.Converters;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssEvent;
import de.talnolor.data.rss.RssItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Tied for its whole life to the one RoomDatabase passed to the constructor, because every field
 * is final and is set only there.
 */
public final class RssDao implements RssStore {

    /**
     * Takes channel ids as keys and fills the list stored under each key with the items whose
     * channelId matches, so callers put an empty list under each channel first. Matching rows are
     * appended, so items already in a list stay there, and nothing is returned.
     */
    public final void loadItemsByChannels(androidx.collection.ArrayMap<String, ArrayList<RssItem>> map) {
        final Set<String> __mapKeySet = map.keySet();
        // With no keys, no IN list can be built and there is nothing to fill, so no query runs.
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // SQLite accepts at most 999 bind parameters, so large maps are loaded in chunks
        if (map.size() > 999) {
            // Each chunk holds the caller's own list objects, so items loaded for a chunk still
            // land in the map that was passed in. For example, 2500 keys give chunks of 999, 999
            // and 502, and each recursive call takes the small-map path below.
            androidx.collection.ArrayMap<String, ArrayList<RssItem>> __tmpInnerMap = new androidx.collection.ArrayMap<>(999);
            int __tmpIndex = 0;
            int __mapIndex = 0;
            final int __limit = map.size();
            while (__mapIndex < __limit) {
                __tmpInnerMap.put(map.keyAt(__mapIndex), map.valueAt(__mapIndex));
                __mapIndex++;
                __tmpIndex++;
                // A full chunk is loaded at once and replaced by a fresh map, so no chunk ever
                // reaches 1000 keys.
                if (__tmpIndex == 999) {
                    loadItemsByChannels(__tmpInnerMap);
                    __tmpInnerMap = new androidx.collection.ArrayMap<>(999);
                    __tmpIndex = 0;
                }
            }
            // Loads the final partial chunk. It is skipped when the key count is an exact multiple
            // of 999, because the loop has already flushed every chunk.
            if (__tmpIndex > 0) {
                loadItemsByChannels(__tmpInnerMap);
            }
            // The chunks have already covered every key, so falling through would run one query
            // over more than 999 parameters.
            return;
        }
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT `id`,`channelId`,`title`,`link`,`description`,`publishDate`,`category`,`readDate`,`image_url`,`image_externalUrl`,`image_data` FROM `item` WHERE `channelId` IN (");
        final int __inputSize = __mapKeySet.size();
        // Writes one comma-separated placeholder per key; for example, three keys give "?,?,?".
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, __inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + __inputSize;
        final androidx.room.RoomSQLiteQuery _stmt = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
        // SQLite bind indexes start at 1 and follow the key set's iteration order.
        int _argIndex = 1;
        for (String _item : __mapKeySet) {
            // A null key is bound as NULL. Under SQL comparison rules, channelId IN (NULL) matches
            // no row, so that key's list stays as it was.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // The cursor is closed in the finally block below, even when mapping a row throws.
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _stmt, false, null);
        try {
            final int _cursorIndexOfChannelId = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "channelId");
            // Without a channelId column no row can be routed to a list, so the method returns and
            // leaves every list unchanged.
            if (_cursorIndexOfChannelId == -1) {
                return;
            }
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "id");
            // Looks up the same column a second time, for the item's own channelId field. It holds
            // the same value as the routing key above.
            final int _cursorIndexOfChannelId_1 = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "channelId");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "title");
            final int _cursorIndexOfLink = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "link");
            final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "description");
            final int _cursorIndexOfPublishDate = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "publishDate");
            final int _cursorIndexOfCategory = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "category");
            final int _cursorIndexOfReadDate = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "readDate");
            final int _cursorIndexOfUrl = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "image_url");
            final int _cursorIndexOfExternalUrl = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "image_externalUrl");
            final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "image_data");
            while (_cursor.moveToNext()) {
                // Rows whose channelId is not a key in this map are skipped by the null check.
                final ArrayList<RssItem> _tmpItems = map.get(_cursor.getString(_cursorIndexOfChannelId));
                if (_tmpItems != null) {
                    final RssItem _item_1;
                    final String _tmpId;
                    if (_cursorIndexOfId == -1) {
                        _tmpId = null;
                    } else {
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                    }
                    final String _tmpChannelId;
                    if (_cursorIndexOfChannelId_1 == -1) {
                        _tmpChannelId = null;
                    } else {
                        _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId_1);
                    }
                    final String _tmpTitle;
                    if (_cursorIndexOfTitle == -1) {
                        _tmpTitle = null;
                    } else {
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                    }
                    final String _tmpLink;
                    if (_cursorIndexOfLink == -1) {
                        _tmpLink = null;
                    } else {
                        _tmpLink = _cursor.getString(_cursorIndexOfLink);
                    }
                    final String _tmpDescription;
                    if (_cursorIndexOfDescription == -1) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                    }
                    // A missing publishDate column gives 0. readDate below is a nullable Long and
                    // checks isNull first, because getLong on a NULL value would return 0 rather
                    // than null.
                    final long _tmpPublishDate;
                    if (_cursorIndexOfPublishDate == -1) {
                        _tmpPublishDate = 0;
                    } else {
                        _tmpPublishDate = _cursor.getLong(_cursorIndexOfPublishDate);
                    }
                    final String _tmpCategory;
                    if (_cursorIndexOfCategory == -1) {
                        _tmpCategory = null;
                    } else {
                        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                    }
                    final Long _tmpReadDate;
                    if (_cursorIndexOfReadDate == -1 || _cursor.isNull(_cursorIndexOfReadDate)) {
                        _tmpReadDate = null;
                    } else {
                        _tmpReadDate = _cursor.getLong(_cursorIndexOfReadDate);
                    }
                    final RssImage _tmpImage;
                    // An RssImage is built only when at least one image column exists and is
                    // non-NULL. For example, image_url "a" with the other two NULL gives
                    // RssImage("a", null, null), while three NULLs give a null image.
                    if (!((_cursorIndexOfUrl == -1 || _cursor.isNull(_cursorIndexOfUrl)) && (_cursorIndexOfExternalUrl == -1 || _cursor.isNull(_cursorIndexOfExternalUrl)) && (_cursorIndexOfData == -1 || _cursor.isNull(_cursorIndexOfData)))) {
                        final String _tmpUrl;
                        if (_cursorIndexOfUrl == -1) {
                            _tmpUrl = null;
                        } else {
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        }
                        final String _tmpExternalUrl;
                        if (_cursorIndexOfExternalUrl == -1) {
                            _tmpExternalUrl = null;
                        } else {
                            _tmpExternalUrl = _cursor.getString(_cursorIndexOfExternalUrl);
                        }
                        final byte[] _tmpData;
                        if (_cursorIndexOfData == -1) {
                            _tmpData = null;
                        } else {
                            _tmpData = _cursor.getBlob(_cursorIndexOfData);
                        }
                        _tmpImage = new RssImage(_tmpUrl, _tmpExternalUrl, _tmpData);
                    } else {
                        _tmpImage = null;
                    }
                    // The RssItem constructor takes the image before the category, which is not
                    // the column order of the SELECT.
                    _item_1 = new RssItem(_tmpId, _tmpChannelId, _tmpTitle, _tmpLink, _tmpDescription, _tmpPublishDate, _tmpImage, _tmpCategory, _tmpReadDate);
                    _tmpItems.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Works the same way as loadItemsByChannels but for events: each list in the map receives the
     * event rows whose channelId equals its key, with the same 999-key chunking and the same
     * empty-map and null-key rules.
     */
    public final void loadEventsByChannels(androidx.collection.ArrayMap<String, ArrayList<RssEvent>> map) {
        final Set<String> __mapKeySet = map.keySet();
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // SQLite accepts at most 999 bind parameters, so large maps are loaded in chunks
        if (map.size() > 999) {
            androidx.collection.ArrayMap<String, ArrayList<RssEvent>> __tmpInnerMap = new androidx.collection.ArrayMap<>(999);
            int __tmpIndex = 0;
            int __mapIndex = 0;
            final int __limit = map.size();
            while (__mapIndex < __limit) {
                __tmpInnerMap.put(map.keyAt(__mapIndex), map.valueAt(__mapIndex));
                __mapIndex++;
                __tmpIndex++;
                if (__tmpIndex == 999) {
                    loadEventsByChannels(__tmpInnerMap);
                    __tmpInnerMap = new androidx.collection.ArrayMap<>(999);
                    __tmpIndex = 0;
                }
            }
            if (__tmpIndex > 0) {
                loadEventsByChannels(__tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT `id`,`message`,`receivedDate`,`relevantDate`,`visitDate`,`pushId`,`channelId` FROM `event` WHERE `channelId` IN (");
        final int __inputSize = __mapKeySet.size();
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, __inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + __inputSize;
        final androidx.room.RoomSQLiteQuery _stmt = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _stmt, false, null);
        try {
            final int _cursorIndexOfChannelId = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "channelId");
            // Without a channelId column no row can be placed, so every list is left unchanged.
            if (_cursorIndexOfChannelId == -1) {
                return;
            }
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfMessage = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "message");
            final int _cursorIndexOfReceivedDate = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "receivedDate");
            final int _cursorIndexOfRelevantDate = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "relevantDate");
            final int _cursorIndexOfVisitDate = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "visitDate");
            final int _cursorIndexOfPushId = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "pushId");
            final int _cursorIndexOfChannelId_1 = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "channelId");
            while (_cursor.moveToNext()) {
                // Event rows whose channelId is not a key are skipped.
                final ArrayList<RssEvent> _tmpItems = map.get(_cursor.getString(_cursorIndexOfChannelId));
                if (_tmpItems != null) {
                    final RssEvent _item_1;
                    final String _tmpId;
                    if (_cursorIndexOfId == -1) {
                        _tmpId = null;
                    } else {
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                    }
                    final String _tmpMessage;
                    if (_cursorIndexOfMessage == -1) {
                        _tmpMessage = null;
                    } else {
                        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                    }
                    // A missing date column gives null without calling the converter. When the
                    // column is present, the nullable Long, null for a NULL value, is passed to
                    // Converters.myCalendarFromTimestamp, which decides what a null timestamp
                    // becomes.
                    final CalendarDate _tmpReceivedDate;
                    if (_cursorIndexOfReceivedDate == -1) {
                        _tmpReceivedDate = null;
                    } else {
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfReceivedDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfReceivedDate);
                        }
                        _tmpReceivedDate = Converters.myCalendarFromTimestamp(_tmp);
                    }
                    final CalendarDate _tmpRelevantDate;
                    if (_cursorIndexOfRelevantDate == -1) {
                        _tmpRelevantDate = null;
                    } else {
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfRelevantDate)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfRelevantDate);
                        }
                        _tmpRelevantDate = Converters.myCalendarFromTimestamp(_tmp_1);
                    }
                    final CalendarDate _tmpVisitDate;
                    if (_cursorIndexOfVisitDate == -1) {
                        _tmpVisitDate = null;
                    } else {
                        final Long _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfVisitDate)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getLong(_cursorIndexOfVisitDate);
                        }
                        _tmpVisitDate = Converters.myCalendarFromTimestamp(_tmp_2);
                    }
                    final String _tmpPushId;
                    if (_cursorIndexOfPushId == -1) {
                        _tmpPushId = null;
                    } else {
                        _tmpPushId = _cursor.getString(_cursorIndexOfPushId);
                    }
                    final String _tmpChannelId;
                    if (_cursorIndexOfChannelId_1 == -1) {
                        _tmpChannelId = null;
                    } else {
                        _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId_1);
                    }
                    // Arguments follow the SELECT column order: id, message, the three dates,
                    // pushId, channelId.
                    _item_1 = new RssEvent(_tmpId, _tmpMessage, _tmpReceivedDate, _tmpRelevantDate, _tmpVisitDate, _tmpPushId, _tmpChannelId);
                    _tmpItems.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Used for every query, transaction and statement compile in this class.
     */
    public final androidx.room.RoomDatabase database;

    /**
     * Each insertion adapter binds one entity's fields to the positions of its INSERT OR REPLACE
     * column list.
     */
    public final androidx.room.EntityInsertionAdapter<RssChannel> channelInsertAdapter;

    public final androidx.room.EntityInsertionAdapter<RssItem> itemInsertAdapter;

    public final androidx.room.EntityInsertionAdapter<RssEvent> eventInsertAdapter;

    /**
     * Each shared statement is compiled from its createQuery text and is taken with acquire and
     * given back with release around every use.
     */
    public final androidx.room.SharedSQLiteStatement updateChannelImageStatement;

    public final androidx.room.SharedSQLiteStatement updateChannelPushIdStatement;

    public final androidx.room.SharedSQLiteStatement updateItemImageStatement;

    /**
     * Its SQL sets each item of a channel to a readDate equal to that item's own publishDate.
     */
    public final androidx.room.SharedSQLiteStatement markItemsReadStatement;

    public final androidx.room.SharedSQLiteStatement updateItemReadDateStatement;

    public final androidx.room.SharedSQLiteStatement updateEventVisitDateStatement;

    public final androidx.room.SharedSQLiteStatement deleteAllEventsStatement;

    public final androidx.room.SharedSQLiteStatement deleteEventsByChannelStatement;

    public RssDao(final androidx.room.RoomDatabase database) {
        this.database = database;
        this.channelInsertAdapter = new androidx.room.EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE makes SQLite delete any row that conflicts on a unique key and
                // insert the new one, so inserting an existing channel again replaces it.
                return "INSERT OR REPLACE INTO `channel` (`id`,`name`,`url`,`link`,`subscribable`,`automaticDisplay`,`description`,`publishDate`,`listPosition`,`pushId`,`autoSubscribed`,`hasSubscribed`,`image_url`,`image_externalUrl`,`image_data`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final Object entity) {
                final RssChannel value = (RssChannel) entity;
                // Bind positions 1 to 15 follow the column list in the query text. Adding or
                // reordering a column means updating both the string and every index here.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                if (value.getUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getUrl());
                }
                if (value.getLink() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getLink());
                }
                // Booleans are stored as 1 or 0; the readers turn them back with getInt(...) != 0.
                final int _tmp = value.getSubscribable() ? 1 : 0;
                statement.bindLong(5, _tmp);
                final int _tmp_1 = value.getAutomaticDisplay() ? 1 : 0;
                statement.bindLong(6, _tmp_1);
                if (value.getDescription() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getDescription());
                }
                // publishDate and listPosition are primitives, so they are bound directly without
                // a null check.
                statement.bindLong(8, value.getPublishDate());
                statement.bindLong(9, value.getListPosition());
                if (value.getPushId() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getPushId());
                }
                final int _tmp_2 = value.getAutoSubscribed() ? 1 : 0;
                statement.bindLong(11, _tmp_2);
                final int _tmp_3 = value.getHasSubscribed() ? 1 : 0;
                statement.bindLong(12, _tmp_3);
                // A null icon stores NULL in all three image columns. Because the readers return a
                // null icon when all three are NULL, an RssImage whose three fields are all null
                // also reads back as null.
                final RssImage _tmpIcon = value.getIcon();
                if (_tmpIcon != null) {
                    if (_tmpIcon.url == null) {
                        statement.bindNull(13);
                    } else {
                        statement.bindString(13, _tmpIcon.url);
                    }
                    if (_tmpIcon.externalUrl == null) {
                        statement.bindNull(14);
                    } else {
                        statement.bindString(14, _tmpIcon.externalUrl);
                    }
                    if (_tmpIcon.data == null) {
                        statement.bindNull(15);
                    } else {
                        statement.bindBlob(15, _tmpIcon.data);
                    }
                } else {
                    statement.bindNull(13);
                    statement.bindNull(14);
                    statement.bindNull(15);
                }
            }
        };
        // Binds an RssItem to the 11 columns of the item table, which has the same column list
        // that loadItemsByChannels selects.
        this.itemInsertAdapter = new androidx.room.EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `item` (`id`,`channelId`,`title`,`link`,`description`,`publishDate`,`category`,`readDate`,`image_url`,`image_externalUrl`,`image_data`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final Object entity) {
                final RssItem value = (RssItem) entity;
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getChannelId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getChannelId());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getTitle());
                }
                if (value.getLink() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getLink());
                }
                if (value.getDescription() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getDescription());
                }
                statement.bindLong(6, value.getPublishDate());
                if (value.getCategory() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getCategory());
                }
                // readDate is a nullable Long: null is stored as NULL, and the loader reads it
                // back as null rather than 0.
                if (value.getReadDate() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, value.getReadDate());
                }
                // Image fields are handled the same way as the channel icon above, in positions 9
                // to 11.
                final RssImage _tmpImage = value.getImage();
                if (_tmpImage != null) {
                    if (_tmpImage.url == null) {
                        statement.bindNull(9);
                    } else {
                        statement.bindString(9, _tmpImage.url);
                    }
                    if (_tmpImage.externalUrl == null) {
                        statement.bindNull(10);
                    } else {
                        statement.bindString(10, _tmpImage.externalUrl);
                    }
                    if (_tmpImage.data == null) {
                        statement.bindNull(11);
                    } else {
                        statement.bindBlob(11, _tmpImage.data);
                    }
                } else {
                    statement.bindNull(9);
                    statement.bindNull(10);
                    statement.bindNull(11);
                }
            }
        };
        // Binds an RssEvent to the 7 columns of the event table, in the order that
        // loadEventsByChannels selects them.
        this.eventInsertAdapter = new androidx.room.EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `event` (`id`,`message`,`receivedDate`,`relevantDate`,`visitDate`,`pushId`,`channelId`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final Object entity) {
                final RssEvent value = (RssEvent) entity;
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getMessage() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getMessage());
                }
                // Each date is turned into a nullable Long by Converters.myCalendarToTimestamp,
                // and a null result is stored as NULL.
                final Long _tmp = Converters.myCalendarToTimestamp(value.getReceivedDate());
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, _tmp);
                }
                final Long _tmp_1 = Converters.myCalendarToTimestamp(value.getRelevantDate());
                if (_tmp_1 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, _tmp_1);
                }
                final Long _tmp_2 = Converters.myCalendarToTimestamp(value.getVisitDate());
                if (_tmp_2 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp_2);
                }
                if (value.getPushId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getPushId());
                }
                if (value.getChannelId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getChannelId());
                }
            }
        };
        this.updateChannelImageStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE channel SET image_data = ? WHERE id = ?";
            }
        };
        this.updateChannelPushIdStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE channel SET pushId = ? WHERE id = ?";
            }
        };
        this.updateItemImageStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE item SET image_data = ? WHERE id = ?";
            }
        };
        this.markItemsReadStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Updates every item of the channel bound to the only parameter.
                return "UPDATE item SET readDate = publishDate WHERE channelId = ?";
            }
        };
        this.updateItemReadDateStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE item SET readDate = ? WHERE id = ?";
            }
        };
        this.updateEventVisitDateStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Parameter 1 is the visit date and parameter 2 the channel id; every event of
                // that channel is updated.
                return "UPDATE event SET visitDate = ? WHERE channelId = ?";
            }
        };
        this.deleteAllEventsStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Has no parameters, so it clears the whole event table.
                return "DELETE FROM event";
            }
        };
        this.deleteEventsByChannelStatement = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM event WHERE channelId = ?";
            }
        };
    }

    /**
     * Sets visitDate on every event row of the channel. The value is bound as a plain long, not
     * through Converters, while getEventVisitDate reads the column back through
     * myCalendarFromTimestamp.
     */
    public void updateEventVisitDate(final String channelId, final long visitDate) {
        // Room's check against running this blocking call inside a suspending transaction context.
        database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateEventVisitDateStatement.acquire();
        int _argIndex = 1;
        // Indexes 1 and 2 match the order of the two placeholders in the statement's SQL.
        _stmt.bindLong(_argIndex, visitDate);
        _argIndex = 2;
        if (channelId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, channelId);
        }
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the change back.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // hand the shared statement back for reuse
            updateEventVisitDateStatement.release(_stmt);
        }
    }

    @Override
    public void insertChannel(final RssChannel channel) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            channelInsertAdapter.insert(channel);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertItems(final RssItem... items) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            itemInsertAdapter.insert(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertEvents(final RssEvent... events) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            eventInsertAdapter.insert(events);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateChannelPushId(final String pushId, final String channelId) {
        database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateChannelPushIdStatement.acquire();
        _stmt.bindString(1, pushId);
        _stmt.bindString(2, channelId);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateChannelPushIdStatement.release(_stmt);
        }
    }

    @Override
    public void deleteEventsByChannel(final String channelId) {
        database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteEventsByChannelStatement.acquire();
        _stmt.bindString(1, channelId);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteEventsByChannelStatement.release(_stmt);
        }
    }

    @Override
    public void deleteChannelsNotIn(final List<String> channelIds) {
        deleteNotIn("DELETE FROM channel WHERE id NOT IN (", channelIds);
    }

    @Override
    public void deleteItemsWithoutChannel(final List<String> channelIds) {
        deleteNotIn("DELETE FROM item WHERE channelId NOT IN (", channelIds);
    }

    /** Runs the DELETE statement that starts with sqlStart for the values channelIds, bound as parameters. */
    private void deleteNotIn(final String sqlStart, final List<String> channelIds) {
        database.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append(sqlStart);
        // One placeholder per id, so the bound values below line up with positions 1 to n.
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, channelIds.size());
        _stringBuilder.append(")");
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = database.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        for (String _item : channelIds) {
            _stmt.bindString(_argIndex, _item);
            _argIndex++;
        }
        // Binding happens before the transaction begins; only the delete itself runs inside it.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public boolean hasAnyPushId() {
        return queryExists(androidx.room.RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM channel WHERE pushId IS NOT NULL AND pushId != '')", 0));
    }

    @Override
    public boolean hasPushId(final String pushId) {
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM channel WHERE pushId = ?)", 1);
        _statement.bindString(1, pushId);
        return queryExists(_statement);
    }

    /**
     * Takes ownership of the query and releases it in finally, so callers must not use it again.
     * EXISTS always yields one row holding 0 or 1.
     */
    private boolean queryExists(final androidx.room.RoomSQLiteQuery _statement) {
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            // The moveToFirst guard makes an empty cursor yield false instead of failing on
            // getInt.
            return _cursor.moveToFirst() && _cursor.getInt(0) != 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public CalendarDate getEventVisitDate(final String id) {
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT visitDate FROM event WHERE id = ?", 1);
        _statement.bindString(1, id);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                return Converters.myCalendarFromTimestamp(_cursor.getLong(0));
            }
            return null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<RssChannel> getPushChannels() {
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM channel WHERE pushId IS NOT NULL AND pushId != ''", 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            // The list is presized to the row count, since each row becomes exactly one channel.
            final List<RssChannel> _result = new ArrayList<RssChannel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final byte[] _tmpData = _cursor.getBlob(_cursor.getColumnIndexOrThrow("image_data"));
                final String _tmpIconUrl = _cursor.getString(_cursor.getColumnIndexOrThrow("image_url"));
                final String _tmpExternalUrl = _cursor.getString(_cursor.getColumnIndexOrThrow("image_externalUrl"));
                // Same all-NULL rule as the other readers: the icon is null only when all three
                // image columns are NULL.
                final RssImage _tmpIcon = _tmpIconUrl == null && _tmpExternalUrl == null && _tmpData == null ? null : new RssImage(_tmpIconUrl, _tmpExternalUrl, _tmpData);
                // The RssChannel constructor takes the icon before pushId, unlike the table's
                // column order.
                _result.add(new RssChannel(
                        _cursor.getString(_cursor.getColumnIndexOrThrow("id")),
                        _cursor.getString(_cursor.getColumnIndexOrThrow("name")),
                        _cursor.getString(_cursor.getColumnIndexOrThrow("url")),
                        _cursor.getString(_cursor.getColumnIndexOrThrow("link")),
                        _cursor.getInt(_cursor.getColumnIndexOrThrow("subscribable")) != 0,
                        _cursor.getInt(_cursor.getColumnIndexOrThrow("automaticDisplay")) != 0,
                        _cursor.getString(_cursor.getColumnIndexOrThrow("description")),
                        _cursor.getLong(_cursor.getColumnIndexOrThrow("publishDate")),
                        _cursor.getInt(_cursor.getColumnIndexOrThrow("listPosition")),
                        _tmpIcon,
                        _cursor.getString(_cursor.getColumnIndexOrThrow("pushId")),
                        _cursor.getInt(_cursor.getColumnIndexOrThrow("autoSubscribed")) != 0,
                        _cursor.getInt(_cursor.getColumnIndexOrThrow("hasSubscribed")) != 0));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /** The channels that the query selects, with their items; loaded again as channels or items change. */
    public androidx.lifecycle.LiveData<List<RssChannelWithItems>> loadChannelList(final androidx.room.RoomSQLiteQuery query) {
        // The tracker re-runs the loader when the item or channel table changes. The true flag
        // runs it inside a transaction, so each result comes from one consistent read.
        return database.getInvalidationTracker().createLiveData(new String[]{"item", "channel"}, true, new RssChannelListLoader(this, query));
    }

    /** The channels that the query selects, with their events; emitted again as they change. */
    public kotlinx.coroutines.flow.Flow<List<RssChannelWithEvents>> loadChannelEventList(final androidx.room.RoomSQLiteQuery query) {
        // The flow emits again when the event, item or channel table changes, and the true flag
        // runs each load inside a transaction.
        return androidx.room.CoroutinesRoom.createFlow(database, true, new String[]{"event", "item", "channel"}, new RssChannelEventLoader(this, query));
    }

    @Override
    public RssChannelWithItems getChannelWithItems(final String id) {
        androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM channel WHERE id = ? LIMIT 1", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, true, null);
            try {
                // Unlike the two loaders above, these lookups throw when a column is missing
                // instead of falling back to null or 0.
                int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                int _cursorIndexOfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                int _cursorIndexOfLink = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "link");
                int _cursorIndexOfSubscribable = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subscribable");
                int _cursorIndexOfAutomaticDisplay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "automaticDisplay");
                int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                int _cursorIndexOfPublishDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
                int _cursorIndexOfListPosition = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "listPosition");
                int _cursorIndexOfPushId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pushId");
                int _cursorIndexOfAutoSubscribed = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "autoSubscribed");
                int _cursorIndexOfHasSubscribed = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "hasSubscribed");
                int _cursorIndexOfUrl_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
                int _cursorIndexOfExternalUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "image_externalUrl");
                int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "image_data");
                androidx.collection.ArrayMap<String, ArrayList<RssItem>> _collectionItem = new androidx.collection.ArrayMap<String, ArrayList<RssItem>>();
                // First pass: records each channel id as a key with an empty list, so one
                // loadItemsByChannels call can fill them all.
                while (_cursor.moveToNext()) {
                    final String _tmpKey = _cursor.getString(_cursorIndexOfId);
                    if (_collectionItem.get(_tmpKey) == null) {
                        _collectionItem.put(_tmpKey, new ArrayList<RssItem>());
                    }
                }
                // Rewinds the cursor so the second pass can read the same rows again.
                _cursor.moveToPosition(-1);
                // The items are loaded before the channel object is built, so the lists are
                // already full when they are attached below.
                loadItemsByChannels(_collectionItem);
                RssChannelWithItems _result;
                // LIMIT 1 means there is at most one row, so a single moveToFirst covers the whole
                // result.
                if (_cursor.moveToFirst()) {
                    final RssChannel _tmpChannel;
                    // The channel is built unless every column is NULL; in that case the result
                    // holds a null channel.
                    if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfSubscribable) && _cursor.isNull(_cursorIndexOfAutomaticDisplay) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfPublishDate) && _cursor.isNull(_cursorIndexOfListPosition) && _cursor.isNull(_cursorIndexOfPushId) && _cursor.isNull(_cursorIndexOfAutoSubscribed) && _cursor.isNull(_cursorIndexOfHasSubscribed) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfExternalUrl) && _cursor.isNull(_cursorIndexOfData))) {
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        final String _tmpLink;
                        _tmpLink = _cursor.getString(_cursorIndexOfLink);
                        final boolean _tmpSubscribable;
                        _tmpSubscribable = _cursor.getInt(_cursorIndexOfSubscribable) != 0;
                        final boolean _tmpAutomaticDisplay;
                        _tmpAutomaticDisplay = _cursor.getInt(_cursorIndexOfAutomaticDisplay) != 0;
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        final long _tmpPublishDate;
                        _tmpPublishDate = _cursor.getLong(_cursorIndexOfPublishDate);
                        final int _tmpListPosition;
                        _tmpListPosition = _cursor.getInt(_cursorIndexOfListPosition);
                        final String _tmpPushId;
                        _tmpPushId = _cursor.getString(_cursorIndexOfPushId);
                        final boolean _tmpAutoSubscribed;
                        _tmpAutoSubscribed = _cursor.getInt(_cursorIndexOfAutoSubscribed) != 0;
                        final boolean _tmpHasSubscribed;
                        _tmpHasSubscribed = _cursor.getInt(_cursorIndexOfHasSubscribed) != 0;
                        final RssImage _tmpIcon;
                        // Same all-NULL icon rule as in getPushChannels.
                        if (_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfExternalUrl) && _cursor.isNull(_cursorIndexOfData)) {
                            _tmpIcon = null;
                        } else {
                            final String _tmpUrl_1;
                            _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
                            final String _tmpExternalUrl;
                            _tmpExternalUrl = _cursor.getString(_cursorIndexOfExternalUrl);
                            final byte[] _tmpData;
                            _tmpData = _cursor.getBlob(_cursorIndexOfData);
                            _tmpIcon = new RssImage(_tmpUrl_1, _tmpExternalUrl, _tmpData);
                        }
                        _tmpChannel = new RssChannel(_tmpId, _tmpName, _tmpUrl, _tmpLink, _tmpSubscribable, _tmpAutomaticDisplay, _tmpDescription, _tmpPublishDate, _tmpListPosition, _tmpIcon, _tmpPushId, _tmpAutoSubscribed, _tmpHasSubscribed);
                    } else {
                        _tmpChannel = null;
                    }
                    final ArrayList<RssItem> _tmpItemsCollection;
                    final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                    _tmpItemsCollection = _collectionItem.get(_tmpKey_1);
                    // When the id is not found in the map, an empty list is attached instead of
                    // null.
                    _result = new RssChannelWithItems(_tmpChannel, _tmpItemsCollection == null ? new ArrayList<RssItem>() : _tmpItemsCollection);
                } else {
                    _result = null;
                }
                // Commits only after the result is fully built; an exception before this point
                // leaves the transaction to be rolled back by endTransaction.
                database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }
}
