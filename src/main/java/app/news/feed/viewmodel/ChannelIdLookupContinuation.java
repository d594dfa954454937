/*
 * Suspend lambda that maps a push id to a channel id. It runs a Room query through the
 * RssRepository singleton's DAO database and returns the id of a channel whose pushId matches, or
 * null when none matches. The query blocks inside invokeSuspend on whichever thread runs the
 * coroutine.
 */
package app.news.feed.viewmodel;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.coroutine.util.CoroutineUtils;
import app.rss.RssDao;
import app.rss.RssRepository;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "de.talnolor.ui.news.viewmodel.NewsFeedViewModel$getChannelIdForPush$2", f = "NewsFeedViewModel.kt", l = {}, m = "invokeSuspend")
public final class ChannelIdLookupContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String pushId;

    public ChannelIdLookupContinuation(String str, Continuation continuation) {
        super(2, continuation);
        this.pushId = str;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        return (Continuation<Unit>) (Continuation) new ChannelIdLookupContinuation(this.pushId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation continuation2 = (Continuation) obj2;
        Intrinsics.checkNotNullParameter(continuation2, "completion");
        ChannelIdLookupContinuation channelIdLookupContinuation = new ChannelIdLookupContinuation(this.pushId, continuation2);
        // The lookup result is returned directly, so the caller receives the String or null.
        return channelIdLookupContinuation.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        RssRepository rssRepository = RssRepository.instance;
        // An unset singleton throws UninitializedPropertyAccessException; the throw null is never
        // reached.
        if (rssRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }
        String id = this.pushId;
        // A null pushId throws here, before any query is acquired.
        Intrinsics.checkNotNullParameter(id, "pushId");
        RssDao rssDao = (RssDao) rssRepository.rssDao;
        // The argument count 1 matches the single placeholder. With LIMIT 1 and no ORDER BY, if
        // several channels share a pushId, the row returned is whichever the database yields
        // first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM channel WHERE pushId = ? LIMIT 1", 1);
        // Room bind indexes start at 1.
        query.bindString(1, id);
        // This Room check fails if the blocking query is issued from the context of a suspending
        // transaction.
        rssDao.database.assertNotSuspendingTransaction();
        // false skips copying the cursor into memory, and null means no cancellation signal.
        Cursor cursor = DBUtil.query(rssDao.database, query, false, null);
        try {
            // An empty result makes moveToFirst return false, giving null; column 0 is the
            // selected id.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // The cursor is closed and the query returned to Room's pool even if reading throws,
            // with close running before release.
            cursor.close();
            query.release();
        }
    }
}
