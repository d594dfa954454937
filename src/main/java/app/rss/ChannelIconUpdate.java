/*
 * Stores icon bytes for the coroutine's channel with Room's shared update statement. Parameter 1
 * is the image blob and parameter 2 the channel id, and each is bound as NULL when absent. The
 * execute runs inside its own transaction. The statement goes back to its pool in the finally
 * block whether or not the update throws.
 */
package app.rss;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChannelIconUpdate extends Lambda implements Function0 {
    public final ChannelIconCoroutine coroutine;

    public ChannelIconUpdate(ChannelIconCoroutine coroutine) {
        super(0);
        this.coroutine = coroutine;
    }

    @Override
    public Object invoke() {
        ChannelIconFetcher owner = coroutine.owner;
        RssDao rssDao = (RssDao) owner.repository.rssDao;
        String channelId = owner.channel.getId();
        byte[] covers = coroutine.imageBytes;
        // Room check that the caller is not inside a suspending transaction, which this blocking
        // write would conflict with.
        rssDao.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = rssDao.updateChannelImageStatement.acquire();
        if (covers == null) {
            statement.bindNull(1);
        } else {
            statement.bindBlob(1, covers);
        }
        if (channelId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, channelId);
        }
        rssDao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // If the execute throws, this is skipped and endTransaction rolls the update back.
            rssDao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            rssDao.database.endTransaction();
            SharedSQLiteStatement statementPool = rssDao.updateChannelImageStatement;
            statementPool.release(statement);
        }
    }
}
