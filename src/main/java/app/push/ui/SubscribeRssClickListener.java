/*
 * Subscribes to an RSS news channel after the user confirms. It records a tracking event and then
 * runs a ChannelRegistrationTask on the background executor with a fresh push session.
 */
package app.push.ui;

import android.content.Context;
import android.content.DialogInterface;

import app.net.NetworkSession;
import app.net.PushManager;
import app.coroutine.util.CoroutineUtils;
import app.display.BackgroundExecutor;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.tracking.Webbug;

import java.util.Objects;

public final  class SubscribeRssClickListener implements DialogInterface.OnClickListener {
    public final PushSubscriptionsFragment fragment;
    public final RssChannel channel;

    public SubscribeRssClickListener(PushSubscriptionsFragment pushSubscriptionsFragment, RssChannel rssChannel) {
        this.fragment = pushSubscriptionsFragment;
        this.channel = rssChannel;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The button index is ignored.
        PushSubscriptionsFragment pushSubscriptionsFragment = this.fragment;
        RssChannel rssChannel = this.channel;
        Objects.requireNonNull(pushSubscriptionsFragment);
        // A channel with an empty push id is ignored without any message.
        if (rssChannel.getPushId().length() > 0) {
            Context context = pushSubscriptionsFragment.getContext();
            NetworkSession createSession = PushManager.createSession(context);
            Webbug.trackEvent(CoroutineUtils.getTrackingEvent(4), new Webbug.Param("type", "newsalarm"));
            ChannelRegistrationTask channelRegistrationTask = new ChannelRegistrationTask(pushSubscriptionsFragment, createSession, rssChannel);
            // Registration runs off the UI thread through BackgroundExecutor.EXECUTOR, while the
            // session is created here on the calling thread.
            BackgroundExecutor.EXECUTOR.execute(channelRegistrationTask);
        }
    }
}
