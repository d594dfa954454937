/*
 * Writes a fetched channel icon to the database from a coroutine. invokeSuspend runs a
 * ChannelIconUpdate while holding the repository's channelLock, so the write cannot interleave
 * with other work guarded by that lock. create copies the owner and bytes into a fresh instance
 * bound to the given continuation, and invoke builds one that way and runs its body at once.
 */
package app.rss;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import app.concurrency.LockUtils;
import app.coroutine.util.CoroutineUtils;

@DebugMetadata(c = "de.talnolor.data.rss.RssRepository$fetchChannelIcon$1$1", f = "RssRepository.kt", l = {}, m = "invokeSuspend")
public final class ChannelIconCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Bytes to store for the channel; null is allowed and is bound as SQL NULL by the update.
    public final byte[] imageBytes;
    public final ChannelIconFetcher owner;

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation<Unit>) (Continuation) new ChannelIconCoroutine(this.owner, this.imageBytes, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ChannelIconCoroutine) (Continuation) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed value carries a failure, before any lock is taken or database
        // work starts.
        CoroutineUtils.throwOnFailure(obj);
        LockUtils.runLocking(this.owner.repository.channelLock, new ChannelIconUpdate(this));
        return Unit.INSTANCE;
    }

    public ChannelIconCoroutine(ChannelIconFetcher channelIconFetcher, byte[] imageBytes, Continuation continuation) {
        super(2, continuation);
        this.owner = channelIconFetcher;
        this.imageBytes = imageBytes;
    }
}
