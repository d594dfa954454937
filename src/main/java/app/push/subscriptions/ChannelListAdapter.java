/*
 * Lists push channels in a RecyclerView, with one row per ChannelInfo showing its name and a
 * delete button. Each bind wires the button to a ChannelClickListener that carries this adapter
 * and its Context, so the deletion task can reach both.
 */
package app.push.subscriptions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.notification.viewmodel.ChannelAdapterContext;
import app.notification.viewmodel.ChannelInfo;

import de.talnolor.android.R;

import java.util.List;

public class ChannelListAdapter extends RecyclerView.Adapter {
    /**
     * Stored as passed in, so the row count and bound rows follow later changes to this list once
     * the adapter is notified.
     */
    public final List<ChannelInfo> channels;
    public final Context context;

    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public final TextView channelName;
        public final ImageButton deleteButton;

        public ChannelViewHolder(View view) {
            super(view);
            this.channelName = (TextView) view.findViewById(de.talnolor.common.R.id.text_push_channel_name);
            this.deleteButton = (ImageButton) view.findViewById(de.talnolor.common.R.id.btn_push_delete_channel);
        }
    }

    public ChannelListAdapter(Context context, List<ChannelInfo> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getItemCount() {
        return this.channels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.haf_view_push_channel_entry, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        ChannelViewHolder holder = (ChannelViewHolder) rawHolder;
        ChannelInfo channel = this.channels.get(position);
        // A fresh context object per bind pairs the Context with this adapter for the deletion
        // task.
        ChannelAdapterContext dispatcher = new ChannelAdapterContext(this.context, this);
        holder.channelName.setText(channel.name);
        // The new listener replaces any listener left on a recycled holder, so the button always
        // targets the channel at this position.
        holder.deleteButton.setOnClickListener(new ChannelClickListener(dispatcher, channel));
    }
}
