/*
 * Receives downloaded icon bytes for one channel and launches a ChannelIconCoroutine in
 * GlobalScope on the IO dispatcher. The database write therefore runs off the caller's thread, and
 * invoke returns Unit without waiting for it.
 */
package app.rss;

import de.talnolor.data.rss.RssChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Dispatchers;

public final class ChannelIconFetcher extends Lambda implements Function1 {

    public final RssChannel channel;
    public final RssRepository repository;

    public ChannelIconFetcher(RssRepository rssRepository, RssChannel rssChannel) {
        super(1);
        this.repository = rssRepository;
        this.channel = rssChannel;
    }

    @Override
    public Object invoke(Object obj) {
        // A null argument is passed through unchanged and clears the stored icon.
        byte[] bytes = (byte[]) obj;
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new ChannelIconCoroutine(this, bytes, null));
        return Unit.INSTANCE;
    }
}
