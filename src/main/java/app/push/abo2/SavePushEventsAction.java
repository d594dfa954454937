/*
 * Replaces the stored push events of the abos named in the captured list with the events in that
 * list. First, events without a timestamp get the latest timestamp already stored for their abo.
 * Then all stored events of those abo ids are deleted, and the whole list is inserted. This order
 * is required because the timestamp lookup reads rows that the delete removes.
 */
package app.push.abo2;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.push.CalendarDate;
import app.data.push.Converters;
import kotlin.collections.CollectionsKt;

import de.talnolor.data.PushEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SavePushEventsAction extends Lambda implements Function0 {
    public final List $events;
    public final AboRepository this$0;

    public SavePushEventsAction(AboRepository aboRepository, List events) {
        super(0);
        this.this$0 = aboRepository;
        this.$events = events;
    }

    @Override
    public Object invoke() {
        CalendarDate calendarDate;
        Iterator it = this.$events.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            PushEvent pushEvent = (PushEvent) it.next();
            // Only events without a timestamp are touched. Events that already have one keep it.
            if (pushEvent.getTimestamp() == null) {
                EventSource eventSource = this.this$0.dao;
                String aboId = pushEvent.getAboId();
                final PushAboDaoImpl pushAboDaoImpl = (PushAboDaoImpl) eventSource;
                // MAX over no matching rows still returns one row holding NULL, so an abo with no
                // stored events gives a null timestamp and therefore a null calendar. IS lets a
                // null aboId match rows whose aboId is NULL.
                final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT MAX(timestamp) FROM push_event WHERE aboId IS ?", 1);
                if (aboId == null) {
                    query.bindNull(1);
                } else {
                    query.bindString(1, aboId);
                }
                pushAboDaoImpl.database.assertNotMainThread();
                final Cursor cursor = DBUtil.query(pushAboDaoImpl.database, query, false, null);
                try {
                    if (cursor.moveToFirst()) {
                        Long timestamp = null;
                        if (!cursor.isNull(0)) {
                            timestamp = Long.valueOf(cursor.getLong(0));
                        }
                        calendarDate = Converters.myCalendarFromTimestamp(timestamp);
                    } else {
                        // This branch covers a cursor with no row, which leaves the event's
                        // timestamp null.
                        calendarDate = null;
                    }
                } finally {
                    cursor.close();
                    query.release();
                }
                pushEvent.setTimestamp(calendarDate);
            }
        }
        EventSource eventSource2 = this.this$0.dao;
        List list = this.$events;
        Iterable<PushEvent> iterable = list;
        // collectionSizeOrDefault sizes the list to the collection's size, or to 10 for a
        // non-collection iterable.
        ArrayList<String> aboIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        // There is one id per event, duplicates included, so three events of one abo give three
        // identical placeholders. Repeated values in IN do not change which rows are deleted.
        for (PushEvent pushEvent2 : iterable) {
            aboIds.add(pushEvent2.getAboId());
        }
        final PushAboDaoImpl pushAboDaoImpl2 = (PushAboDaoImpl) eventSource2;
        pushAboDaoImpl2.database.assertNotMainThread();
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM push_event WHERE aboId IN (");
        // appendPlaceholders writes one "?" per id, separated by commas; for two ids the SQL
        // becomes "DELETE FROM push_event WHERE aboId IN (?,?)".
        StringUtil.appendPlaceholders(builder, aboIds.size());
        builder.append(")");
        String sql = builder.toString();
        SupportSQLiteStatement statement = pushAboDaoImpl2.database.compileStatement(sql);
        int i = 1;
        for (String id : aboIds) {
            // A null id is bound as SQL NULL, but IN never matches NULL, so stored events with a
            // null aboId are not deleted here.
            if (id == null) {
                statement.bindNull(i);
            } else {
                statement.bindString(i, id);
            }
            i++;
        }
        pushAboDaoImpl2.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            pushAboDaoImpl2.database.setTransactionSuccessful();
        } finally {
            pushAboDaoImpl2.database.endTransaction();
        }
        final PushAboDaoImpl pushAboDaoImpl3 = (PushAboDaoImpl) this.this$0.dao;
        pushAboDaoImpl3.database.assertNotMainThread();
        // The insert runs in its own transaction after the delete has already committed, so the
        // two steps are not atomic together.
        pushAboDaoImpl3.database.beginTransaction();
        try {
            // The whole captured list is inserted, including the timestamps filled in above.
            pushAboDaoImpl3.pushEventInserter.insert(list);
            pushAboDaoImpl3.database.setTransactionSuccessful();
        } finally {
            pushAboDaoImpl3.database.endTransaction();
        }
        return Unit.INSTANCE;
    }
}
