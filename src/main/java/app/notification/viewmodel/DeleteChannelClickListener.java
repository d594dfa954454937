/*
 * Handles the confirm button of the channel delete dialog on a new background thread. It deletes
 * the channel on the server first, then deletes the stored copy and unsubscribes it. List changes
 * and the result toast are posted back to the main looper, because adapter updates and toasts
 * belong on the UI thread.
 */
package app.notification.viewmodel;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import app.concurrency.LockUtils;
import app.coroutine.util.CoroutineUtils;
import app.data.push.PushChannel;
import app.net.PushManager;
import app.push.abo2.AboRepository;
import app.push.abo2.ChannelUnsubscribeAction;
import app.push.subscriptions.ChannelListAdapter;

import de.talnolor.common.R;
import de.talnolor.notification.registration.PushRegistrationHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public class DeleteChannelClickListener implements DialogInterface.OnClickListener {
    public final ChannelAdapterContext holder;
    public final ChannelInfo channelInfo;

    public DeleteChannelClickListener(ChannelAdapterContext channelAdapterContext, ChannelInfo channelInfo) {
        this.holder = channelAdapterContext;
        this.channelInfo = channelInfo;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        ChannelListAdapter channelListAdapter = this.holder.controller;
        ChannelInfo channelInfo = this.channelInfo;
        // Created on the thread that handles the click, and bound to the main looper, so the
        // worker thread can post UI work through it.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
        boolean deleted = false;
        Objects.requireNonNull(channelListAdapter);
        try {
            // The remote result decides the rest: only true leads to the local delete, the
            // unsubscribe and the list update.
            boolean deleteChannelRemote = PushManager.deleteChannelRemote(channelListAdapter.context, channelInfo.channelId, PushRegistrationHandler.getInstance().getUserId(channelListAdapter.context));
            if (deleteChannelRemote) {
                // Only the first stored channel whose id equals the deleted id is removed; if none
                // matches, nothing is deleted locally and the unsubscribe still runs.
                Iterator<PushChannel> it = ((ArrayList<PushChannel>) (ArrayList) PushManager.loadAllChannels(channelListAdapter.context)).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    PushChannel next = it.next();
                    if (next.getId().equals(channelInfo.channelId)) {
                        PushManager.deleteChannel(channelListAdapter.context, next);
                        break;
                    }
                }
                AboRepository aboRepository = AboRepository.getInstance();
                String channelId = channelInfo.channelId;
                Objects.requireNonNull(aboRepository);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(channelId, "channelId");
                // The unsubscribe runs while the repository lock is held, so it does not
                // interleave with other work guarded by that lock.
                LockUtils.runLocking(aboRepository.lock, new ChannelUnsubscribeAction(aboRepository, channelId));
                mainHandler.post(() -> {
                // ChannelInfo does not override equals, so this removes that exact instance from
                // the adapter's list.
                channelListAdapter.channels.remove(channelInfo);
                channelListAdapter.notifyDataSetChanged();
                });
            }
            Context context = channelListAdapter.context;
            if (deleteChannelRemote) {
                deleted = true;
            }
            boolean success = deleted;
            // Posted after the list update, so on the main looper the row disappears before the
            // toast shows; a false remote result shows the error text instead.
            mainHandler.post(() -> CoroutineUtils.showToast(context, success ? R.string.haf_push_channel_delete_successful : R.string.haf_error_push_channel_delete, 0));
        } catch (Exception e) {
            mainHandler.post(() -> CoroutineUtils.showToast(channelListAdapter.context, R.string.haf_error_push_channel_delete, 0));
        }
        }).start();
    }
}
