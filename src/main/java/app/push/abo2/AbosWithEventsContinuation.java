/*
 * Suspend lambda that takes four lists of subscriptions and returns one new list with the
 * connection, interval, journey and region entries, in that order. invoke works directly from its
 * arguments, while invokeSuspend reads the four fields, so those fields must be assigned before it
 * runs.
 */
package app.push.abo2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function5;

import java.util.List;

@DebugMetadata(
        c = "de.talnolor.data.push.PushDao$getAbosWithNonEmptyEvents$1",
        f = "PushDao.kt",
        l = {},
        m = "invokeSuspend"
)
public final class AbosWithEventsContinuation extends SuspendLambda implements Function5<Object, Object, Object, Object, Object, Object> {
    public Object connectionAbos;
    public Object intervalAbos;
    public Object journeyAbos;
    public Object regionAbos;

    @Override
    public final Object invoke(
            Object connectionAbos,
            Object intervalAbos,
            Object journeyAbos,
            Object regionAbos,
            Object continuation
    ) {
        List connections = (List) connectionAbos;
        List intervals = (List) intervalAbos;
        List journeys = (List) journeyAbos;
        List regions = (List) regionAbos;
        Continuation completion = (Continuation) continuation;
        completion.getContext();
        // Unit is never a failure result, so this check always passes.
        ResultKt.throwOnFailure(Unit.INSTANCE);
        // Each plus builds a new list and leaves its inputs unchanged; for example, lists of sizes
        // 2, 0, 1 and 3 give one list of 6.
        return CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(connections, intervals), journeys), regions);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result handed to the resumed lambda is rethrown here, before any list is read.
        ResultKt.throwOnFailure(result);
        List connections = (List) this.connectionAbos;
        List intervals = (List) this.intervalAbos;
        List journeys = (List) this.journeyAbos;
        List regions = (List) this.regionAbos;
        return CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(connections, intervals), journeys), regions);
    }

    public AbosWithEventsContinuation(Continuation continuation) {
        // The arity of 5 counts the four list parameters plus the continuation.
        super(5, continuation);
    }
}
