/*
 * Suspend lambda run after a news subscription is toggled. It records a tracking event named
 * according to whether the subscription was added or deleted. It then calls syncRssChannel for the
 * view's channel and returns that call's result. create and invoke each build a fresh instance
 * bound to the supplied continuation.
 */
package app.news.feed.view;

import app.coroutine.util.CoroutineUtils;

import de.talnolor.tracking.Webbug;
import de.talnolor.ui.news.view.NewsFeedView;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;


@DebugMetadata(c = "de.talnolor.ui.news.view.NewsFeedView$subscribeToRss$2", f = "NewsFeedView.kt", l = {}, m = "invokeSuspend")
public final class SubscriptionChangeContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NewsFeedView view;
    // true selects "subscription-added", false selects "subscription-deleted".
    public final boolean subscribed;

    public SubscriptionChangeContinuation(NewsFeedView newsFeedView, boolean z, Continuation continuation) {
        super(2, continuation);
        this.view = newsFeedView;
        this.subscribed = z;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        return (Continuation<Unit>) (Continuation) new SubscriptionChangeContinuation(this.view, this.subscribed, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation continuation2 = (Continuation) obj2;
        Intrinsics.checkNotNullParameter(continuation2, "completion");
        SubscriptionChangeContinuation subscriptionChangeContinuation = new SubscriptionChangeContinuation(this.view, this.subscribed, continuation2);
        // The body's result is returned as is, so the caller receives whatever syncRssChannel
        // returned.
        return subscriptionChangeContinuation.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if resumed with a failure result, before any event is tracked.
        CoroutineUtils.throwOnFailure(obj);
        // Both events carry the same type parameter, "newsalarm".
        Webbug.trackEvent(this.subscribed ? "subscription-added" : "subscription-deleted", new Webbug.Param("type", "newsalarm"));
        NewsFeedView newsFeedView = this.view;
        // The channel and context are read when the body runs, not when the lambda is built; true
        // is passed as the third argument.
        return s.c.a.d.t.h.INSTANCE.syncRssChannel(newsFeedView.channel, newsFeedView.getContext(), true);
    }
}
