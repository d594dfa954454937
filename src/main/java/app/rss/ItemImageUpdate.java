/*
 * Stores image bytes for the owner's item with Room's shared update statement. Parameter 1 is the
 * blob and parameter 2 the item id, each bound as NULL when missing. The execute runs in its own
 * transaction, and the finally block ends the transaction and returns the statement to its pool
 * even when the update fails.
 */
package app.rss;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ItemImageUpdate extends Lambda implements Function0 {
    public final ItemImageCoroutine coroutine;

    public ItemImageUpdate(ItemImageCoroutine coroutine) {
        super(0);
        this.coroutine = coroutine;
    }

    @Override
    public Object invoke() {
        ItemImageFetcher owner = coroutine.owner;
        RssDao rssDao = (RssDao) owner.repository.rssDao;
        String id2 = owner.item.getId();
        byte[] covers = coroutine.imageBytes;
        // Room guard against calling this blocking write from inside a suspending transaction.
        rssDao.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = rssDao.updateItemImageStatement.acquire();
        if (covers == null) {
            statement.bindNull(1);
        } else {
            statement.bindBlob(1, covers);
        }
        if (id2 == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, id2);
        }
        rssDao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // Skipped when the execute throws, so endTransaction then rolls the update back.
            rssDao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            rssDao.database.endTransaction();
            SharedSQLiteStatement statementPool = rssDao.updateItemImageStatement;
            statementPool.release(statement);
        }
    }
}
