/*
 * Task that shows a confirmation dialog titled with the given text for one RSS channel; OK hands
 * the channel and the subscriptions fragment to SubscribeRssClickListener, Cancel only closes the
 * dialog.
 */
package app.push.ui;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.android.R;
import de.talnolor.data.rss.RssChannel;

public final class RssChannelDialogRunnable implements Runnable {
    public final PushSubscriptionsFragment fragment;
    public final RssChannel channel;
    public final String title;

    public RssChannelDialogRunnable(PushSubscriptionsFragment pushSubscriptionsFragment, String str, RssChannel rssChannel) {
        this.fragment = pushSubscriptionsFragment;
        this.title = str;
        this.channel = rssChannel;
    }

    @Override
    public final void run() {
        PushSubscriptionsFragment pushSubscriptionsFragment = this.fragment;
        String str = this.title;
        RssChannel rssChannel = this.channel;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(pushSubscriptionsFragment.requireContext());
        dialogBuilder.setTitle(str);
        // The channel captured at construction is the one subscribed, so each dialog is tied to a
        // single channel.
        dialogBuilder.setPositiveButton(R.string.haf_ok, new SubscribeRssClickListener(pushSubscriptionsFragment, rssChannel));
        dialogBuilder.setNegativeButton(R.string.haf_cancel, null);
        dialogBuilder.show();
    }
}
