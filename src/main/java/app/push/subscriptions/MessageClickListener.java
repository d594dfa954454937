/*
 * Reports a tap on a push message row to the adapter's callbacks, together with that message's
 * payload.
 */
package app.push.subscriptions;

import android.view.View;

import app.notification.viewmodel.PushHistoryItem;

public final class MessageClickListener implements View.OnClickListener {
    public final MessageListAdapter.MessageViewHolder holder;

    public MessageClickListener(MessageListAdapter.MessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        int position = this.holder.getAdapterPosition();
        // A negative position (RecyclerView.NO_POSITION) means the holder is no longer tied to an
        // item, so the tap is dropped.
        if (position < 0) {
            return;
        }
        this.holder.adapter.callbacks.onMessageClick(((PushHistoryItem) this.holder.adapter.getCurrentList().get(position)).payload);
    }
}
