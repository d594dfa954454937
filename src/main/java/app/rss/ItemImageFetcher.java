/*
 * Handles downloaded image bytes for one item. Non-null bytes go straight to the caller's
 * callback. Then, in every case, an ItemImageCoroutine is launched on the IO dispatcher to store
 * them. The callback runs on the invoking thread before the launch, so if it throws, nothing is
 * stored.
 */
package app.rss;

import de.talnolor.data.rss.RssItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Dispatchers;

public final class ItemImageFetcher extends Lambda implements Function1 {
    public final Function1 $callback;
    public final RssItem item;
    public final RssRepository repository;

    public ItemImageFetcher(RssRepository rssRepository, Function1 function1, RssItem rssItem) {
        super(1);
        this.repository = rssRepository;
        this.$callback = function1;
        this.item = rssItem;
    }

    @Override
    public Object invoke(Object obj) {
        byte[] bytes = (byte[]) obj;
        // Null bytes skip the callback but still launch the write, which then clears the stored
        // image.
        if (bytes != null) {
            this.$callback.invoke(bytes);
        }
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new ItemImageCoroutine(this, bytes, null));
        return Unit.INSTANCE;
    }
}
