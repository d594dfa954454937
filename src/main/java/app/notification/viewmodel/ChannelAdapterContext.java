/*
 * Bundles an Android context with the channel list adapter, so the delete dialog and its click
 * handler can reach both through one object.
 */
package app.notification.viewmodel;

import android.content.Context;

import app.push.subscriptions.ChannelListAdapter;

public class ChannelAdapterContext {
    public final Context context;
    public final ChannelListAdapter controller;

    public ChannelAdapterContext(Context context, ChannelListAdapter channelListAdapter) {
        this.context = context;
        this.controller = channelListAdapter;
    }
}
