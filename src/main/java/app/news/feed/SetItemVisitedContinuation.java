/*
 * Suspend lambda that marks a single RSS item as read. It fetches the RssRepository singleton and
 * runs an ItemsReadMarker for a one-element array while holding the repository's channelLock.
 * create and invoke each build a fresh instance bound to the supplied continuation, and invoke
 * runs the body immediately.
 */
package app.news.feed;

import app.concurrency.LockUtils;
import app.coroutine.util.CoroutineUtils;
import app.rss.ItemsReadMarker;
import app.rss.RssRepository;

import de.talnolor.data.rss.RssItem;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "de.talnolor.ui.news.screen.NewsFeedItemScreen$Companion$setItemVisited$1", f = "NewsFeedItemScreen.kt", l = {}, m = "invokeSuspend")
public final class SetItemVisitedContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RssItem item;

    public SetItemVisitedContinuation(RssItem rssItem, Continuation continuation) {
        super(2, continuation);
        this.item = rssItem;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        return (Continuation<Unit>) (Continuation) new SetItemVisitedContinuation(this.item, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation continuation2 = (Continuation) obj2;
        Intrinsics.checkNotNullParameter(continuation2, "completion");
        // invoke drops invokeSuspend's return value and returns Unit. Because the body never
        // suspends, the caller still receives Unit in every case.
        SetItemVisitedContinuation setItemVisitedContinuation = new SetItemVisitedContinuation(this.item, continuation2);
        Unit unit = Unit.INSTANCE;
        setItemVisitedContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the lambda was resumed with a failure result.
        CoroutineUtils.throwOnFailure(obj);
        RssRepository rssRepository = RssRepository.instance;
        // An unset singleton throws UninitializedPropertyAccessException; the throw null after it
        // is never reached.
        if (rssRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }
        // The marker takes an array of items, so the single item is wrapped in one.
        RssItem[] rssItemArr = {this.item};
        Intrinsics.checkNotNullParameter(rssItemArr, "rssItems");
        // The marker runs while channelLock is held, so it cannot interleave with other code that
        // takes the same lock.
        LockUtils.runLocking(rssRepository.channelLock, new ItemsReadMarker(rssRepository, rssItemArr));
        return Unit.INSTANCE;
    }
}
