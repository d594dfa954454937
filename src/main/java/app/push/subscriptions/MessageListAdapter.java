/*
 * Shows push history messages in a RecyclerView through ListAdapter, which diffs each submitted
 * list with the item callback given in the constructor. A row shows the message icon, title and
 * text, plus a badge for new messages. A tap goes through MessageClickListener to the
 * MessageListener.
 */
package app.push.subscriptions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.notification.viewmodel.PushHistoryItem;
import app.display.ViewUtils;

import de.talnolor.android.R;

import java.util.Objects;

import androidx.recyclerview.widget.ListAdapter;

public class MessageListAdapter extends ListAdapter {
    public final MessageListener callbacks;

    public interface MessageListener {
        void onMessageClick(Object payload);
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets the click listener reach the callbacks and the current list of the owning adapter.
         */
        final MessageListAdapter adapter = MessageListAdapter.this;
        public final ImageView image;
        public final TextView header;
        public final TextView badge;
        public final TextView text;

        public MessageViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(de.talnolor.common.R.id.image_push_msg_subscr_type);
            this.header = (TextView) view.findViewById(de.talnolor.common.R.id.text_push_msg_header);
            this.badge = (TextView) view.findViewById(de.talnolor.common.R.id.text_push_msg_badge);
            this.text = (TextView) view.findViewById(de.talnolor.common.R.id.text_push_msg_main);
        }
    }

    public MessageListAdapter(MessageListener callbacks) {
        super(new androidx.recyclerview.widget.DiffUtil.ItemCallback<PushHistoryItem>() {
            @Override
            public boolean areContentsTheSame(PushHistoryItem oldItem, PushHistoryItem newItem) {
                // Only the new flag is compared, so a change elsewhere, such as the icon, does not
                // rebind a row already judged to be the same item.
                return oldItem.isNew == newItem.isNew;
            }

            @Override
            public boolean areItemsTheSame(PushHistoryItem oldItem, PushHistoryItem newItem) {
                // Two entries are the same message when their titles are equal, both texts are
                // non-null with equal string forms, and the timestamps match in milliseconds. Two
                // messages without text never match. Example: a message that was read since the
                // last list keeps its title, text and date but flips isNew, so its row is rebound
                // and the badge is hidden.
                return Objects.equals(oldItem.title, newItem.title) && oldItem.text != null && newItem.text != null && Objects.equals(oldItem.text.toString(), newItem.text.toString()) && Objects.equals(Long.valueOf(oldItem.date.getTime()), Long.valueOf(newItem.date.getTime()));
            }
        });
        this.callbacks = callbacks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.haf_view_push_message, parent, false);
        return new MessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        MessageViewHolder holder = (MessageViewHolder) rawHolder;
        PushHistoryItem item = (PushHistoryItem) getCurrentList().get(position);
        // A new listener is set on each bind, and it looks up the position at tap time.
        holder.itemView.setOnClickListener(new MessageClickListener(holder));
        // Each view is null-checked, since findViewById returns null when the layout lacks that
        // id.
        if (holder.image != null) {
            holder.image.setImageDrawable(item.icon);
        }
        if (holder.header != null) {
            holder.header.setText(item.title);
        }
        // The badge shows only for new messages.
        ViewUtils.setVisibleOrGoneSimple(holder.badge, item.isNew);
        if (holder.text != null) {
            holder.text.setText(item.text);
        }
    }
}
