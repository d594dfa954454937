/*
 * Pushes each list emitted by an observed LiveData into a NewsFeedAdapter, so the feed list shows
 * the most recently posted channel list.
 */
package app.news.feed;

import androidx.lifecycle.Observer;

import java.util.List;

import app.news.feed.adapter.NewsFeedAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelsObserver<T> implements Observer {
    public final NewsFeedAdapter adapter;

    public ChannelsObserver(NewsFeedAdapter newsFeedAdapter) {
        this.adapter = newsFeedAdapter;
    }

    @Override
    public void onChanged(Object o) {
        // A null value fails the check below, and a value that is not a List fails this cast.
        List rssChannels = (List) o;
        Intrinsics.checkNotNullParameter(rssChannels, "rssChannels");
        this.adapter.setChannels(rssChannels);
    }
}
