/*
 * Records a visit to one channel in two steps. First the DAO stamps the channel's event visit date
 * with the current time. Then the shared mark-items-read statement, bound to the channel id, runs
 * in its own transaction. The statement is released in the finally block even if the update
 * throws, so later callers can acquire it again.
 */
package app.rss;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.talnolor.data.rss.RssChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChannelTimestampUpdater extends Lambda<Unit> implements Function0<Unit> {
    public final RssChannel channel;
    public final RssRepository repository;

    public ChannelTimestampUpdater(RssRepository rssRepository, RssChannel rssChannel) {
        super(0);
        this.repository = rssRepository;
        this.channel = rssChannel;
    }

    @Override
    public final Unit invoke() {
        RssDao rssDao = (RssDao) this.repository.rssDao;
        String channelId = this.channel.getId();
        long currentTimeMillis = System.currentTimeMillis();
        rssDao.updateEventVisitDate(channelId, currentTimeMillis);
        RssDao rssDao2 = (RssDao) this.repository.rssDao;
        String channelId2 = this.channel.getId();
        rssDao2.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = rssDao2.markItemsReadStatement.acquire();
        // A null channel id is bound as SQL NULL rather than throwing.
        if (channelId2 == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, channelId2);
        }
        rssDao2.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // Without this call, endTransaction rolls the read marking back; the visit date
            // written above is not part of this transaction.
            rssDao2.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            rssDao2.database.endTransaction();
            SharedSQLiteStatement statementPool = rssDao2.markItemsReadStatement;
            statementPool.release(statement);
        }
    }
}
