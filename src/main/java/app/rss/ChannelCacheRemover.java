/*
 * Reloads one channel with its items from the DAO by channel id, merges that stored copy into the
 * held cache object, and writes the merged cache back through the repository's storeChannel.
 */
package app.rss;

import de.talnolor.data.rss.RssChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChannelCacheRemover extends Lambda implements Function0 {
    public final RssChannelWithItems cache;
    public final RssChannel channel;
    public final RssRepository repository;

    public ChannelCacheRemover(RssChannelWithItems rssChannelWithItems, RssRepository rssRepository, RssChannel rssChannel) {
        super(0);
        this.cache = rssChannelWithItems;
        this.repository = rssRepository;
        this.channel = rssChannel;
    }

    @Override
    public final Object invoke() {
        final RssChannelWithItems channelWithItems = ((RssDao) this.repository.rssDao).getChannelWithItems(this.channel.getId());
        // When no stored row exists for the id, nothing is merged or written, and the cache keeps
        // its current contents.
        if (channelWithItems != null) {
            this.cache.mergeFrom(channelWithItems);
            RssRepository.storeChannel(this.repository, this.cache);
        }
        return Unit.INSTANCE;
    }
}
