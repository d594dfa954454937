/*
 * Refreshes the RSS channel with the given push id, runs a ChannelCacheRemover with the fetched
 * result, then asks the subscription list to update. It walks the view model's current RSS list
 * and acts on every entry whose channel push id matches. The fetch, run under the repository's
 * channel lock, happens only if the repository knows that push id. A failure for one entry is
 * printed and does not stop the loop.
 */
package app.notification.viewmodel;

import android.app.Application;

import app.concurrency.LockUtils;
import app.push.subscriptions.PushSubscriptionsViewModel;
import app.rss.ChannelCacheRemover;
import app.rss.RssChannelWithItems;
import app.rss.RssRepository;

import de.talnolor.data.rss.RssChannel;

import java.util.List;
import java.util.Objects;

public final class RssVisitedTask implements Runnable {
    public final String pushId;
    public final SubscriptionListViewModel viewModel;

    public RssVisitedTask(SubscriptionListViewModel subscriptionListViewModel, String str) {
        this.viewModel = subscriptionListViewModel;
        this.pushId = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // rssAbos must already hold a list; a null value throws before any work is done.
        List<? extends RssChannelWithItems> abos = this.viewModel.rssAbos.getValue();
        kotlin.jvm.internal.Intrinsics.checkNotNull(abos);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(abos, "rssAbos.value!!");
        for (RssChannelWithItems rssChannelWithItems : abos) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(this.pushId, rssChannelWithItems.channel.getPushId())) {
                try {
                    PushSubscriptionsViewModel pushSubscriptionsViewModel = this.viewModel.repository;
                    String str = this.pushId;
                    Objects.requireNonNull(pushSubscriptionsViewModel);
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "pushId");
                    RssRepository instance = RssRepository.getInstance();
                    // The repository singleton must be set up; otherwise the exception thrown here
                    // is caught below and printed.
                    if (instance == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("instance");
                        throw null;
                    }
                    // A push id the repository does not know skips the fetch but still triggers
                    // the update below.
                    if (instance.hasPushId(str)) {
                        RssRepository rssRepository = RssRepository.getInstance();
                        if (rssRepository == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("instance");
                            throw null;
                        }
                        Application application = this.viewModel.getApplication();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(application, "getApplication()");
                        RssChannel rssChannel = rssChannelWithItems.channel;
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(application, "context");
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rssChannel, "channel");
                        RssChannelWithItems fetchChannel = rssRepository.fetchChannel(application, rssChannel);
                        // A null fetch result means no cache work is run.
                        if (fetchChannel != null) {
                            // Runs while the channel lock is held, so it does not interleave with
                            // other work under that lock.
                            LockUtils.runLocking(rssRepository.channelLock, new ChannelCacheRemover(fetchChannel, rssRepository, rssChannel));
                        }
                    }
                    // Called once per matching entry, after the channel work, with false as its
                    // argument.
                    this.viewModel.update(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
