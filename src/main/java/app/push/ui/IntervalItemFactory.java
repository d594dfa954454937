/*
 * Wraps each object that the subscription list hands it as a FeedItem, using the fragment's
 * context.
 */
package app.push.ui;

import app.push.subscriptions.FeedItem;
import app.push.subscriptions.ItemFactory;
import app.push.subscriptions.SubscriptionItem;
import app.rss.RssChannelWithItems;

public final class IntervalItemFactory implements ItemFactory {
    public final PushSubscriptionsFragment fragment;

    @Override
    public final SubscriptionItem create(Object obj) {
        // The input must be an RssChannelWithItems or the cast throws, and requireContext throws
        // if the fragment is detached.
        return new FeedItem(this.fragment.requireContext(), (RssChannelWithItems) obj);
    }

    public IntervalItemFactory(PushSubscriptionsFragment fragment) {
        this.fragment = fragment;
    }
}
