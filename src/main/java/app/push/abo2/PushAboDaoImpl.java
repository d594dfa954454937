/*
 * Stores push subscriptions of four kinds and their events in SQLite through Room, and reads those
 * events back grouped by subscription id. insert() picks an inserter by the runtime class of the
 * subscription and runs it inside its own transaction. Each inserter turns the entity's dates,
 * lists and nested objects into text or integer columns through converters. loadEventsByAboId()
 * takes a map from subscription id to list and appends the matching event rows to those lists,
 * splitting key sets above 999 into several queries. The update and delete statements are single
 * shared objects held in fields, so each use must acquire and then release them, as
 * resetAllEventTimestamps() does.
 */
package app.push.abo2;

import android.database.Cursor;

import app.data.push.CalendarDate;
import app.data.push.Converters;
import app.data.push.Subscription;

import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.JourneyPushAbo;
import de.talnolor.data.PushEvent;
import de.talnolor.data.RegionPushAbo;

import java.util.ArrayList;
import java.util.Set;

/**
 * Writes the four abo tables and push_event, and reads events grouped by aboId. Every statement
 * object is created once in the constructor. Each anonymous subclass supplies its SQL through createQuery(),
 * and the inserters also bind an entity in bind().
 */
public final class PushAboDaoImpl implements EventSource {
    /**
     * Used only for journeyToString in the journey inserter. Every other conversion in this class
     * goes through static methods of Converters or AboConverters.
     */
    public final Converters converters = new Converters();

    /**
     * Every inserter and statement here was built against this database. The insert and reset
     * methods also open and close their transactions on it, and loadEventsByAboId queries it
     * directly.
     */
    public final androidx.room.RoomDatabase database;

    /**
     * There is one insertion adapter per entity class. Each pairs an INSERT OR REPLACE with a
     * bind() that fills its placeholders from the entity, and insert() dispatches to them by the
     * runtime type of the subscription.
     */
    public final androidx.room.EntityInsertionAdapter<ConnectionPushAbo> connectionAboInserter;

    public final androidx.room.EntityInsertionAdapter<IntervalPushAbo> intervalAboInserter;

    public final androidx.room.EntityInsertionAdapter<JourneyPushAbo> journeyAboInserter;

    public final androidx.room.EntityInsertionAdapter<RegionPushAbo> regionAboInserter;

    /**
     * Unlike the abo inserters, this one treats an id of 0 specially through nullif in its SQL.
     */
    public final androidx.room.EntityInsertionAdapter<PushEvent> pushEventInserter;

    /**
     * There is one delete-by-id statement per abo table. Each compares id with =, so binding null
     * removes nothing, because NULL = NULL is not true in SQL.
     */
    public final androidx.room.SharedSQLiteStatement deleteConnectionAbo;

    public final androidx.room.SharedSQLiteStatement deleteIntervalAbo;

    public final androidx.room.SharedSQLiteStatement deleteJourneyAbo;

    public final androidx.room.SharedSQLiteStatement deleteRegionAbo;

    /**
     * Each of these unconditional deletes empties one abo table and touches no push_event rows.
     */
    public final androidx.room.SharedSQLiteStatement deleteAllConnectionAbos;

    public final androidx.room.SharedSQLiteStatement deleteAllIntervalAbos;

    public final androidx.room.SharedSQLiteStatement deleteAllJourneyAbos;

    public final androidx.room.SharedSQLiteStatement deleteAllRegionAbos;

    /**
     * Sets pauseLimit on one interval_abo row. Its WHERE uses IS rather than =, so a null id
     * argument matches rows whose id is NULL instead of matching nothing.
     */
    public final androidx.room.SharedSQLiteStatement updateIntervalPauseLimit;

    /**
     * Clears the navigation flag of one connection abo by writing 0, the same encoding the
     * connection inserter uses for false. Like the pause update, it matches the id with IS.
     */
    public final androidx.room.SharedSQLiteStatement clearConnectionNavigation;

    /**
     * Copies each matching event's received value into its timestamp. Because the match is aboId
     * IS ?, a null argument selects the events whose aboId is NULL.
     */
    public final androidx.room.SharedSQLiteStatement resetEventTimestampsByAbo;

    /**
     * Does the same copy as resetEventTimestampsByAbo but has no WHERE clause, so it changes every
     * push_event row.
     */
    public final androidx.room.SharedSQLiteStatement resetAllEventTimestamps;

    /**
     * Removes the events of one abo. Because the match uses =, a null argument selects no rows,
     * unlike the IS form in resetEventTimestampsByAbo.
     */
    public final androidx.room.SharedSQLiteStatement deletePushEventsByAbo;

    /**
     * Empties push_event and leaves the abo tables as they are.
     */
    public final androidx.room.SharedSQLiteStatement deleteAllPushEvents;

    /**
     * Builds every statement object once. The constructor runs no SQL itself; a statement executes
     * only when a method uses it.
     */
    public PushAboDaoImpl(final androidx.room.RoomDatabase database) {
        this.database = database;
        this.connectionAboInserter = new androidx.room.EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // With OR REPLACE, saving an abo whose row conflicts on a unique key replaces that
                // row instead of failing. This lets the same call serve both create and update.
                // There are 17 columns and 17 placeholders, and the bind indexes in bind() follow
                // this column order, so adding or moving a column means changing both.
                return "INSERT OR REPLACE INTO `connection_abo` (`id`,`checksum`,`checksumAnyDay`,`isNavigationAbo`,`connection`,`reqParams`,`status`,`selectedWeekdays`,`partDescription`,`monitorFlags`,`endDate`,`subscribedChannelIds`,`noSound`,`pauseLimit`,`notifyDepartureWithoutRTMin`,`notifyLeadTime`,`notifyInitialDelay`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final Object object) {
                // Index n binds the n-th column listed in createQuery(), since SQL parameters count from 1.
                // Nullable values get their own NULL branch instead of being passed to bindString.
                final ConnectionPushAbo entity = (ConnectionPushAbo) object;
                // The id goes through the same NULL branch as the other strings, so an abo without
                // an id is written with a NULL id.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                // Both checksum columns follow the same rule as id: a null string becomes NULL.
                if (entity.getChecksum() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getChecksum());
                }
                if (entity.getChecksumAnyDay() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getChecksumAnyDay());
                }
                // SQLite has no boolean type, so the flag is stored as the integer 1 for true and
                // 0 for false.
                final int _tmp = entity.isNavigationAbo() ? 1 : 0;
                statement.bindLong(4, _tmp);
                // Object-valued fields are first turned into a String by a converter. When the
                // converter returns null, NULL is bound, so the column holds NULL rather than
                // text.
                final String _tmp_1 = Converters.connectionToString(entity.getConnection());
                if (_tmp_1 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _tmp_1);
                }
                final String _tmp_2 = Converters.connectionRequestParamsToString(entity.getReqParams());
                if (_tmp_2 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp_2);
                }
                final String _tmp_3 = AboConverters.statusToString(entity.getStatus());
                if (_tmp_3 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp_3);
                }
                // The weekdays and, below, the string lists are each flattened into one text
                // column. Their encoding is decided by AboConverters.
                final String _tmp_4 = AboConverters.weekdaysToString(entity.getSelectedWeekdays());
                if (_tmp_4 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp_4);
                }
                // partDescription is a plain string and needs no converter.
                if (entity.getPartDescription() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getPartDescription());
                }
                final String _tmp_5 = AboConverters.stringListToString(entity.getMonitorFlags());
                if (_tmp_5 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, _tmp_5);
                }
                // Calendar dates are stored as a Long timestamp in an integer column. A null date,
                // such as no end date, gives NULL.
                final Long _tmp_6 = Converters.myCalendarToTimestamp(entity.getEndDate());
                if (_tmp_6 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, _tmp_6);
                }
                final String _tmp_7 = AboConverters.stringListToString(entity.getSubscribedChannelIds());
                if (_tmp_7 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, _tmp_7);
                }
                // noSound uses the same 1/0 encoding as isNavigationAbo.
                final int _tmp_8 = entity.getNoSound() ? 1 : 0;
                statement.bindLong(13, _tmp_8);
                final Long _tmp_9 = Converters.myCalendarToTimestamp(entity.getPauseLimit());
                if (_tmp_9 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, _tmp_9);
                }
                // These three counters are bound directly with bindLong and have no NULL branch,
                // unlike the nullable fields above.
                statement.bindLong(15, entity.getNotifyDepartureWithoutRTMin());
                statement.bindLong(16, entity.getNotifyLeadTime());
                statement.bindLong(17, entity.getNotifyInitialDelay());
            }
        };
        // Interval abos share the trailing columns from status to notifyInitialDelay with the
        // connection table. They lack checksum, checksumAnyDay, isNavigationAbo and connection,
        // which leaves 13 placeholders.
        this.intervalAboInserter = new androidx.room.EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `interval_abo` (`id`,`reqParams`,`status`,`selectedWeekdays`,`partDescription`,`monitorFlags`,`endDate`,`subscribedChannelIds`,`noSound`,`pauseLimit`,`notifyDepartureWithoutRTMin`,`notifyLeadTime`,`notifyInitialDelay`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final Object object) {
                final IntervalPushAbo entity = (IntervalPushAbo) object;
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                // Uses the same request-parameter converter as the connection inserter, but binds
                // to index 2 here because this table has no checksum or connection columns before
                // it.
                final String _tmp = Converters.connectionRequestParamsToString(entity.getReqParams());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                final String _tmp_1 = AboConverters.statusToString(entity.getStatus());
                if (_tmp_1 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp_1);
                }
                final String _tmp_2 = AboConverters.weekdaysToString(entity.getSelectedWeekdays());
                if (_tmp_2 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp_2);
                }
                if (entity.getPartDescription() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getPartDescription());
                }
                final String _tmp_3 = AboConverters.stringListToString(entity.getMonitorFlags());
                if (_tmp_3 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp_3);
                }
                final Long _tmp_4 = Converters.myCalendarToTimestamp(entity.getEndDate());
                if (_tmp_4 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, _tmp_4);
                }
                final String _tmp_5 = AboConverters.stringListToString(entity.getSubscribedChannelIds());
                if (_tmp_5 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp_5);
                }
                // noSound is bound at index 9 here but at 13 in the connection inserter. Each
                // inserter numbers from its own column list, so bind code cannot be copied between
                // them without renumbering.
                final int _tmp_6 = entity.getNoSound() ? 1 : 0;
                statement.bindLong(9, _tmp_6);
                final Long _tmp_7 = Converters.myCalendarToTimestamp(entity.getPauseLimit());
                if (_tmp_7 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, _tmp_7);
                }
                statement.bindLong(11, entity.getNotifyDepartureWithoutRTMin());
                statement.bindLong(12, entity.getNotifyLeadTime());
                statement.bindLong(13, entity.getNotifyInitialDelay());
            }
        };
        // Journey abos replace reqParams with departure and arrival locations and times plus the
        // journey itself, and keep 17 placeholders like the connection table.
        this.journeyAboInserter = new androidx.room.EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `journey_abo` (`id`,`journeyDepartureLocation`,`journeyArrivalLocation`,`journeyDepartureTime`,`journeyArrivalTime`,`journey`,`status`,`selectedWeekdays`,`partDescription`,`monitorFlags`,`endDate`,`subscribedChannelIds`,`noSound`,`pauseLimit`,`notifyDepartureWithoutRTMin`,`notifyLeadTime`,`notifyInitialDelay`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final Object object) {
                final JourneyPushAbo entity = (JourneyPushAbo) object;
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                // Both locations go through locationToString and both times through
                // myCalendarToTimestamp, so any of the four may be NULL when its converter returns
                // null.
                final String _tmp = Converters.locationToString(entity.getJourneyDepartureLocation());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                final String _tmp_1 = Converters.locationToString(entity.getJourneyArrivalLocation());
                if (_tmp_1 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp_1);
                }
                final Long _tmp_2 = Converters.myCalendarToTimestamp(entity.getJourneyDepartureTime());
                if (_tmp_2 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, _tmp_2);
                }
                final Long _tmp_3 = Converters.myCalendarToTimestamp(entity.getJourneyArrivalTime());
                if (_tmp_3 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp_3);
                }
                // This is the only conversion in the class made through the converters instance
                // field rather than a static call.
                final String _tmp_4 = converters.journeyToString(entity.getJourney());
                if (_tmp_4 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp_4);
                }
                final String _tmp_5 = AboConverters.statusToString(entity.getStatus());
                if (_tmp_5 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp_5);
                }
                final String _tmp_6 = AboConverters.weekdaysToString(entity.getSelectedWeekdays());
                if (_tmp_6 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp_6);
                }
                if (entity.getPartDescription() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getPartDescription());
                }
                final String _tmp_7 = AboConverters.stringListToString(entity.getMonitorFlags());
                if (_tmp_7 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, _tmp_7);
                }
                final Long _tmp_8 = Converters.myCalendarToTimestamp(entity.getEndDate());
                if (_tmp_8 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, _tmp_8);
                }
                final String _tmp_9 = AboConverters.stringListToString(entity.getSubscribedChannelIds());
                if (_tmp_9 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, _tmp_9);
                }
                final int _tmp_10 = entity.getNoSound() ? 1 : 0;
                statement.bindLong(13, _tmp_10);
                final Long _tmp_11 = Converters.myCalendarToTimestamp(entity.getPauseLimit());
                if (_tmp_11 == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, _tmp_11);
                }
                statement.bindLong(15, entity.getNotifyDepartureWithoutRTMin());
                statement.bindLong(16, entity.getNotifyLeadTime());
                statement.bindLong(17, entity.getNotifyInitialDelay());
            }
        };
        // Region abos store a region name and a numeric region id ahead of the shared trailing
        // columns, 14 columns in total.
        this.regionAboInserter = new androidx.room.EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `region_abo` (`id`,`regionName`,`regionId`,`status`,`selectedWeekdays`,`partDescription`,`monitorFlags`,`endDate`,`subscribedChannelIds`,`noSound`,`pauseLimit`,`notifyDepartureWithoutRTMin`,`notifyLeadTime`,`notifyInitialDelay`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final Object object) {
                final RegionPushAbo entity = (RegionPushAbo) object;
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getRegionName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getRegionName());
                }
                // regionId has no NULL branch and is bound as an integer.
                statement.bindLong(3, entity.getRegionId());
                final String _tmp = AboConverters.statusToString(entity.getStatus());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp);
                }
                final String _tmp_1 = AboConverters.weekdaysToString(entity.getSelectedWeekdays());
                if (_tmp_1 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _tmp_1);
                }
                if (entity.getPartDescription() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getPartDescription());
                }
                final String _tmp_2 = AboConverters.stringListToString(entity.getMonitorFlags());
                if (_tmp_2 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp_2);
                }
                final Long _tmp_3 = Converters.myCalendarToTimestamp(entity.getEndDate());
                if (_tmp_3 == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, _tmp_3);
                }
                final String _tmp_4 = AboConverters.stringListToString(entity.getSubscribedChannelIds());
                if (_tmp_4 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, _tmp_4);
                }
                final int _tmp_5 = entity.getNoSound() ? 1 : 0;
                statement.bindLong(10, _tmp_5);
                final Long _tmp_6 = Converters.myCalendarToTimestamp(entity.getPauseLimit());
                if (_tmp_6 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, _tmp_6);
                }
                statement.bindLong(12, entity.getNotifyDepartureWithoutRTMin());
                statement.bindLong(13, entity.getNotifyLeadTime());
                statement.bindLong(14, entity.getNotifyInitialDelay());
            }
        };
        this.pushEventInserter = new androidx.room.EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound id of 0 into NULL, so an event whose id is still 0 is
                // inserted without the literal key 0 and the table's own key rules decide the id.
                // Any other id is written as given and, under OR REPLACE, replaces a row it
                // conflicts with.
                return "INSERT OR REPLACE INTO `push_event` (`id`,`timestamp`,`aboId`,`received`,`message`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final Object object) {
                final PushEvent entity = (PushEvent) object;
                // The id is bound with bindLong and no NULL branch; the 0 case is handled by the
                // SQL, not by this code.
                statement.bindLong(1, entity.getId());
                final Long _tmp = Converters.myCalendarToTimestamp(entity.getTimestamp());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, _tmp);
                }
                // A null aboId is stored as NULL. Such events never come back from
                // loadEventsByAboId, because NULL never satisfies an IN test.
                if (entity.getAboId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getAboId());
                }
                // received is stored the same way as timestamp. The reset statements later copy
                // this column into timestamp.
                final Long _tmp_1 = Converters.myCalendarToTimestamp(entity.getReceived());
                if (_tmp_1 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, _tmp_1);
                }
                if (entity.getMessage() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getMessage());
                }
            }
        };
        this.deleteConnectionAbo = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM connection_abo WHERE id = ?";
                return query;
            }
        };
        this.deleteIntervalAbo = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM interval_abo WHERE id = ?";
                return query;
            }
        };
        this.deleteJourneyAbo = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM journey_abo WHERE id = ?";
                return query;
            }
        };
        this.deleteRegionAbo = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM region_abo WHERE id = ?";
                return query;
            }
        };
        this.deleteAllConnectionAbos = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM connection_abo";
                return query;
            }
        };
        this.deleteAllIntervalAbos = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM interval_abo";
                return query;
            }
        };
        this.deleteAllJourneyAbos = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM journey_abo";
                return query;
            }
        };
        this.deleteAllRegionAbos = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM region_abo";
                return query;
            }
        };
        this.updateIntervalPauseLimit = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "UPDATE interval_abo SET pauseLimit = ? WHERE id IS ?";
                return query;
            }
        };
        this.clearConnectionNavigation = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "UPDATE connection_abo SET isNavigationAbo = 0 WHERE id IS ?";
                return query;
            }
        };
        this.resetEventTimestampsByAbo = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "UPDATE push_event SET timestamp = received WHERE aboId IS ?";
                return query;
            }
        };
        this.resetAllEventTimestamps = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "UPDATE push_event SET timestamp = received";
                return query;
            }
        };
        this.deletePushEventsByAbo = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM push_event WHERE aboId = ?";
                return query;
            }
        };
        this.deleteAllPushEvents = new androidx.room.SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM push_event";
                return query;
            }
        };
    }

    /**
     * Fills the lists already held in _map with the events whose aboId equals each key. A key must
     * map to a non-null list to receive anything. Events are appended, so existing contents are
     * kept and a second call adds the same events again. An empty map returns at once without
     * running a query.
     */
    public final void loadEventsByAboId(final androidx.collection.ArrayMap<String, ArrayList<PushEvent>> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Large maps are processed in chunks of 999 keys
        if (_map.size() > 999) {
            // The inner map stores the same list objects as _map, so events added by each
            // recursive call land in the caller's lists. Keeping each chunk to 999 holds every IN
            // list within SQLite's default limit on bound parameters. Example: 2,500 keys give
            // calls with 999, 999 and, after the loop, 502 keys.
            androidx.collection.ArrayMap<String, ArrayList<PushEvent>> _tmpInnerMap = new androidx.collection.ArrayMap<>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // A full chunk is sent and then replaced by a fresh map, so no key is sent twice.
                if (_tmpIndex == 999) {
                    loadEventsByAboId(_tmpInnerMap);
                    _tmpInnerMap = new androidx.collection.ArrayMap<>(999);
                    _tmpIndex = 0;
                }
            }
            // Sends the last partial chunk. When the key count is an exact multiple of 999, for
            // example 1,998, the index is 0 here and no further query runs.
            if (_tmpIndex > 0) {
                loadEventsByAboId(_tmpInnerMap);
            }
            // Returning here stops the oversized map from also being bound as one query below.
            return;
        }
        // Builds one IN list with a placeholder per key. For keys "a", "b" and "c", the SQL ends
        // in IN (?,?,?), and the keys are bound to 1, 2 and 3 in key-set order.
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("SELECT `id`,`timestamp`,`aboId`,`received`,`message` FROM `push_event` WHERE `aboId` IN (");
        final int _inputSize = __mapKeySet.size();
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the number of keys, because the query has no parameters
        // besides the keys.
        final int _argCount = 0 + _inputSize;
        final androidx.room.RoomSQLiteQuery _stmt = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
        // Parameter indexes start at 1, matching the first placeholder.
        int _argIndex = 1;
        for (final String _item : __mapKeySet) {
            // A null key is bound as NULL, but NULL IN (...) is never true in SQL, so no rows come
            // back for it.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Reads the rows on the calling thread. The cursor is closed in finally, including on the
        // early return below.
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _stmt, false, null);
        try {
            final int _itemKeyIndex = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "aboId");
            // Without an aboId column no row can be matched to a key, so the lists are left
            // unchanged.
            if (_itemKeyIndex == -1) {
                return;
            }
            // Each column index is looked up once, before the loop. A value of -1 means the column
            // is absent, and the matching field is skipped below.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "timestamp");
            final int _cursorIndexOfAboId = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "aboId");
            final int _cursorIndexOfReceived = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "received");
            final int _cursorIndexOfMessage = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "message");
            while (_cursor.moveToNext()) {
                // Looks up the list for this row's aboId. A row whose key has no list, or a null
                // list, is dropped.
                final ArrayList<PushEvent> _tmpRelation = _map.get(_cursor.getString(_itemKeyIndex));
                if (_tmpRelation != null) {
                    final PushEvent _item_1;
                    final String _tmpAboId;
                    if (_cursorIndexOfAboId == -1) {
                        _tmpAboId = null;
                    } else {
                        _tmpAboId = _cursor.getString(_cursorIndexOfAboId);
                    }
                    final CalendarDate _tmpReceived;
                    if (_cursorIndexOfReceived == -1) {
                        _tmpReceived = null;
                    } else {
                        final Long _tmp;
                        // A NULL received value passes null, not 0, to the converter, so an absent
                        // time stays distinct from a stored 0.
                        if (_cursor.isNull(_cursorIndexOfReceived)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfReceived);
                        }
                        _tmpReceived = Converters.myCalendarFromTimestamp(_tmp);
                    }
                    final String _tmpMessage;
                    if (_cursorIndexOfMessage == -1) {
                        _tmpMessage = null;
                    } else {
                        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                    }
                    // aboId, received and message go to the constructor. id and timestamp are set
                    // afterwards only when their columns exist; otherwise they keep whatever the
                    // constructor gave them.
                    _item_1 = new PushEvent(_tmpAboId, _tmpReceived, _tmpMessage);
                    if (_cursorIndexOfId != -1) {
                        _item_1.setId((int) (_cursor.getInt(_cursorIndexOfId)));
                    }
                    if (_cursorIndexOfTimestamp != -1) {
                        final CalendarDate _tmpTimestamp;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfTimestamp);
                        }
                        _tmpTimestamp = Converters.myCalendarFromTimestamp(_tmp_1);
                        _item_1.setTimestamp(_tmpTimestamp);
                    }
                    // Rows are appended in cursor order. The query has no ORDER BY, so that order
                    // is whatever SQLite returns.
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Saves one abo of any of the four supported kinds in its own transaction. A null abo fails in
     * the Kotlin null check before the database is touched. A Subscription of any other class
     * throws IllegalArgumentException, and nothing is written.
     */
    public void insert(final Subscription abo) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(abo, "abo");
        if (abo instanceof ConnectionPushAbo) {
            // Room's guard that this blocking call is not made inside a suspending transaction. It
            // runs before beginTransaction, so a failed check leaves no transaction open.
            database.assertNotSuspendingTransaction();
            database.beginTransaction();
            // endTransaction() runs in finally whether or not the insert threw. setTransactionSuccessful() is reached only when the
            // insert returned normally.
            try {
                connectionAboInserter.insert((ConnectionPushAbo) abo);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } else if (abo instanceof IntervalPushAbo) {
            database.assertNotSuspendingTransaction();
            database.beginTransaction();
            try {
                intervalAboInserter.insert((IntervalPushAbo) abo);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } else if (abo instanceof JourneyPushAbo) {
            database.assertNotSuspendingTransaction();
            database.beginTransaction();
            try {
                journeyAboInserter.insert((JourneyPushAbo) abo);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } else if (abo instanceof RegionPushAbo) {
            database.assertNotSuspendingTransaction();
            database.beginTransaction();
            try {
                regionAboInserter.insert((RegionPushAbo) abo);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } else {
            throw new IllegalArgumentException("Unsupported PushAbo type");
        }
    }



    /** Marks every push event read: its timestamp becomes the time it was received. */
    public void resetAllEventTimestamps() {
        // This check runs first, before the shared statement is acquired or a transaction begins.
        database.assertNotSuspendingTransaction();
        // acquire() hands out the shared compiled statement, which must be returned with release()
        // so that later calls can reuse it. The finally block does this even when the update
        // throws.
        androidx.sqlite.db.SupportSQLiteStatement statement = resetAllEventTimestamps.acquire();
        database.beginTransaction();
        try {
            // The changed-row count that executeUpdateDelete returns is discarded, so callers get
            // no count.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached. It runs before
            // release, so the statement is handed back only after the transaction has closed.
            database.endTransaction();
            resetAllEventTimestamps.release(statement);
        }
    }
}
