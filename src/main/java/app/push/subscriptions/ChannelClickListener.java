/*
 * Handles the delete button of one push channel row by building a deletion task for that channel
 * and its adapter context.
 */
package app.push.subscriptions;

import android.view.View;

import app.net.PushManager;
import app.notification.viewmodel.ChannelAdapterContext;
import app.notification.viewmodel.ChannelInfo;
import app.notification.viewmodel.DeleteChannelRunnable;

public final class ChannelClickListener implements View.OnClickListener {
    /**
     * Holds the Context and the adapter that the deletion task works with. ChannelListAdapter
     * builds a new one on each bind.
     */
    public final ChannelAdapterContext dispatcher;
    public final ChannelInfo channel;

    public ChannelClickListener(ChannelAdapterContext dispatcher, ChannelInfo channel) {
        this.dispatcher = dispatcher;
        this.channel = channel;
    }

    /**
     * Runs the deletion through PushManager.runIfUserHasAgreed with the adapter's context rather than deleting here.
     */
    @Override
    public final void onClick(View v) {
        PushManager.runIfUserHasAgreed(dispatcher.context, new DeleteChannelRunnable(dispatcher, this.channel));
    }
}
