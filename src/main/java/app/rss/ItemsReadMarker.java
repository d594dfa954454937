/*
 * Marks a batch of items as read. Each non-null item gets a read date of now, raised to its
 * publish date when that is later. The date is set on the object and written through the shared
 * read-date statement, with one transaction per item. Afterward, each distinct channel id among
 * the items has its event visit date set to the current time.
 */
package app.rss;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.talnolor.data.rss.RssItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlin.collections.ArraysKt;

public final class ItemsReadMarker extends Lambda<Unit> implements Function0<Unit> {

    public final RssItem[] items;
    public final RssRepository repository;

    public ItemsReadMarker(RssRepository rssRepository, RssItem[] rssItemArr) {
        super(0);
        this.repository = rssRepository;
        this.items = rssItemArr;
    }

    @Override
    public final Unit invoke() {
        // Null entries are skipped, so an empty or all-null array writes no read dates.
        for (RssItem rssItem : (ArrayList<RssItem>) (ArrayList) ArraysKt.filterNotNull(this.items)) {
            long currentTimeMillis = System.currentTimeMillis();
            long from = rssItem.getPublishDate();
            // the read date is never earlier than the publish date
            if (currentTimeMillis < from) {
                currentTimeMillis = from;
            }
            rssItem.setReadDate(currentTimeMillis);
            RssDao rssDao = (RssDao) this.repository.rssDao;
            String rssItemid = rssItem.getId();
            rssDao.database.assertNotSuspendingTransaction();
            SupportSQLiteStatement statement = rssDao.updateItemReadDateStatement.acquire();
            // Example: with now 1000 and a publish date of 1500, 1500 is bound; with now 2000,
            // 2000 is bound.
            statement.bindLong(1, currentTimeMillis);
            if (rssItemid == null) {
                statement.bindNull(2);
            } else {
                statement.bindString(2, rssItemid);
            }
            rssDao.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                // A throw here ends the transaction unsuccessfully and stops the loop, so later
                // items keep their old read dates. The in-memory date of the failing item has
                // already been set.
                rssDao.database.setTransactionSuccessful();
            } finally {
                rssDao.database.endTransaction();
                SharedSQLiteStatement statementPool = rssDao.updateItemReadDateStatement;
                statementPool.release(statement);
            }
        }
        RssItem[] rssItemArr = this.items;
        ArrayList arrayList = new ArrayList(rssItemArr.length);
        // A null slot maps to a null channel id, so the list keeps one entry per array slot.
        for (RssItem rssItem2 : rssItemArr) {
            arrayList.add(rssItem2 != null ? rssItem2.getChannelId() : null);
        }
        // distinct keeps first occurrences. Items A and B of channel x and C of channel y stamp x,
        // then y, once each. A null item contributes a null id, which is also passed on.
        for (String id : (List<String>) kotlin.collections.CollectionsKt.distinct(kotlin.collections.CollectionsKt.toList(arrayList))) {
            RssDao rssDao2 = (RssDao) this.repository.rssDao;
            // The clock is read again per channel, so these stamps can be a little later than the
            // read dates written above.
            long currentTimeMillis2 = System.currentTimeMillis();
            rssDao2.updateEventVisitDate(id, currentTimeMillis2);
        }
        return Unit.INSTANCE;
    }
}
