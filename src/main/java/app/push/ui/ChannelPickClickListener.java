/*
 * Handles a pick in a list dialog: the clicked position indexes the fragment's delayMinutes array,
 * that value is posted as the notify initial delay, and the dialog closes.
 */
package app.push.ui;

import android.content.DialogInterface;

public final class ChannelPickClickListener implements DialogInterface.OnClickListener {
    public final PushSubscribeFragment fragment;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PushSubscribeFragment pushSubscribeFragment = this.fragment;
        // A position outside delayMinutes throws before the dialog is dismissed.
        pushSubscribeFragment.viewModel.notifyInitialDelay.postValue(pushSubscribeFragment.delayMinutes[i]);
        dialogInterface.dismiss();
    }

    public ChannelPickClickListener(PushSubscribeFragment fragment) {
        this.fragment = fragment;
    }
}
