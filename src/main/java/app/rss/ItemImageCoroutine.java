/*
 * Writes fetched item image bytes to the database from a coroutine. invokeSuspend runs an
 * ItemImageUpdate while holding the repository's channelLock, the same lock the channel icon write
 * uses, so the two writes never run at the same time. create copies the owner and bytes into a new
 * instance bound to the given continuation, and invoke builds one that way and runs it
 * immediately.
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

@DebugMetadata(c = "de.talnolor.data.rss.RssRepository$fetchRssItemImage$1$1", f = "RssRepository.kt", l = {}, m = "invokeSuspend")
public final class ItemImageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Image bytes for the item; null is allowed and is bound as SQL NULL by the update.
    public final byte[] imageBytes;
    public final ItemImageFetcher owner;

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation<Unit>) (Continuation) new ItemImageCoroutine(this.owner, this.imageBytes, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ItemImageCoroutine) (Continuation) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure carried by the resumed value before the lock is taken.
        CoroutineUtils.throwOnFailure(obj);
        LockUtils.runLocking(this.owner.repository.channelLock, new ItemImageUpdate(this));
        return Unit.INSTANCE;
    }

    public ItemImageCoroutine(ItemImageFetcher itemImageFetcher, byte[] imageBytes, Continuation continuation) {
        super(2, continuation);
        this.owner = itemImageFetcher;
        this.imageBytes = imageBytes;
    }
}
