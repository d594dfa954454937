/*
 * Shows a yes/no dialog asking the user to confirm a channel delete. Choosing yes passes the same
 * context and channel to DeleteChannelClickListener, which does the deleting.
 */
package app.notification.viewmodel;

import de.talnolor.common.R;

import androidx.appcompat.app.AlertDialog;

public class DeleteChannelRunnable implements Runnable {
    public final ChannelAdapterContext holder;
    public final ChannelInfo channelInfo;

    public DeleteChannelRunnable(ChannelAdapterContext channelAdapterContext, ChannelInfo channelInfo) {
        this.holder = channelAdapterContext;
        this.channelInfo = channelInfo;
    }

    @Override
    public void run() {
        ChannelAdapterContext channelAdapterContext = this.holder;
        ChannelInfo channelInfo = this.channelInfo;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(channelAdapterContext.context);
        String string = channelAdapterContext.context.getString(R.string.haf_push_confirm_channel_delete);
        dialogBuilder.setMessage(string);
        dialogBuilder.setPositiveButton(de.talnolor.android.R.string.haf_yes, new DeleteChannelClickListener(channelAdapterContext, channelInfo));
        // With no listener, the no button only closes the dialog and leaves the channel untouched.
        dialogBuilder.setNegativeButton(de.talnolor.android.R.string.haf_no, null);
        dialogBuilder.show();
    }
}
