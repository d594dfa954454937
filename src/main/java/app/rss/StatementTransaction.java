/*
 * Deletes all events by running the shared delete-all-events statement inside its own transaction.
 * No parameters are bound. The transaction is marked successful only after the execute returns,
 * and the statement goes back to Room's pool in the finally block so later callers can acquire it.
 */
package app.rss;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StatementTransaction extends Lambda implements Function0 {

    public final RssRepository repository;

    public StatementTransaction(RssRepository rssRepository) {
        super(0);
        this.repository = rssRepository;
    }

    @Override
    public final Object invoke() {
        RssDao rssDao = (RssDao) this.repository.rssDao;
        rssDao.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = rssDao.deleteAllEventsStatement.acquire();
        rssDao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // Skipped when the delete throws, so endTransaction rolls it back and no events are
            // removed.
            rssDao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            rssDao.database.endTransaction();
            SharedSQLiteStatement statementPool = rssDao.deleteAllEventsStatement;
            statementPool.release(statement);
        }
    }
}
