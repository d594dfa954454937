/*
 * Lists the channels of an edit view model's channel selection, one row each with the channel name
 * and a checkbox. The row order is fixed by copying the selection's keys at construction. A
 * checkbox is enabled and bound to that channel's selection value only when the channel has no
 * subscription types or includes the region statistics type.
 */
package app.push.subscriptions;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.display.ViewUtils;
import app.notification.viewmodel.AboEditViewModel;
import app.coroutine.util.CoroutineUtils;
import app.data.push.PushChannel;
import app.view.adapter.SingleLayoutAdapter;

import de.talnolor.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.LifecycleOwner;

public class RegionSettingsAdapter extends SingleLayoutAdapter {

    public final AboEditViewModel model;
    public final List<PushChannel> channels;

    public RegionSettingsAdapter(@NonNull AboEditViewModel model, @NonNull LifecycleOwner owner) {
        super(R.layout.haf_view_region_settings_entry);
        this.model = model;
        this.channels = new ArrayList<>(model.getChannelSelection().keySet());
        // The lifecycle owner is held weakly, so binding a row after it is gone throws instead of
        // keeping it alive.
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void bindView(@NonNull View view, int position) {
        PushChannel channel = channels.get(position);

        TextView nameView = view.findViewById(R.id.text_region_channel_name);
        ViewUtils.setText(nameView, channel.getName());

        CheckBox itemViewCheckBox = view.findViewById(R.id.checkbox_region_channel);
        if (itemViewCheckBox != null) {
            // A channel with types {STATISTICS_REGION} or none gets an enabled box; one with only
            // other types gets a disabled, unbound box.
            boolean isChannelEnabled = channel.getSubscriptionTypes().size() == 0 || channel.getSubscriptionTypes().contains(PushChannel.OptionType.STATISTICS_REGION);
            itemViewCheckBox.setEnabled(isChannelEnabled);
            if (isChannelEnabled) {
                LifecycleOwner lifecycleOwner = owner.get();
                if (lifecycleOwner == null) {
                    throw new IllegalStateException("LifecycleOwner must not be null");
                }
                // The checkbox is bound to the selection value stored for this channel, scoped to
                // the owner's lifecycle.
                CoroutineUtils.bindChecked(itemViewCheckBox, lifecycleOwner, model.getChannelSelection().get(channel));
            }
        }
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

}
