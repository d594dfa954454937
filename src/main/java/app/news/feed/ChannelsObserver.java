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

    /**
     * Each new channel list from the view model goes to the adapter as received.
     */
    @Override
    public void onChanged(Object o) {
        List list2 = (List) o;
        Intrinsics.checkNotNullParameter(list2, "rssChannels");
        this.adapter.setChannels(list2);
    }
}
