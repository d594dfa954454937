/*
 * Background step that looks up a channel's push subscription on the server, resets the stored
 * push id of that channel and then tells the rest of the app to refresh through a local broadcast.
 * It takes the screen, a network session and the channel, and runs all three steps in order inside
 * one try block.
 */
package app.push.ui;

import android.content.Intent;

import app.rss.RssRepository;
import app.net.NetworkSession;
import app.net.PushManager;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.notification.registration.PushRegistrationHandler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class ChannelRegistrationTask implements Runnable {
    public final PushSubscriptionsFragment screen;
    public final NetworkSession store;
    public final RssChannel channel;

    public ChannelRegistrationTask(PushSubscriptionsFragment pushSubscriptionsFragment, NetworkSession networkSession, RssChannel rssChannel) {
        this.screen = pushSubscriptionsFragment;
        this.store = networkSession;
        this.channel = rssChannel;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PushSubscriptionsFragment screen = this.screen;
        NetworkSession store = this.store;
        RssChannel channel = this.channel;
        try {
            // The user id and the channel's push id go to fetchSubscriptionInfo through the given
            // session; if this throws, the two steps after it are skipped.
            PushManager.fetchSubscriptionInfo(screen.getContext(), store, PushRegistrationHandler.getInstance().getUserId(screen.getContext()), channel.getPushId());
            // The channel's push id in the repository is replaced with an empty string, only after
            // the server call returned without an exception.
            RssRepository.getInstance().updatePushId(channel.getId(), "");
            // requireContext throws once the fragment is detached; that exception is caught below
            // too, so no broadcast is sent in that case.
            LocalBroadcastManager.getInstance(screen.requireContext()).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        } catch (Exception e) {
            // failures are ignored
        }
    }
}
