/*
 * Dialog item handler that stores the lead time for the picked row in the subscribe fragment's
 * view model and then closes the dialog.
 */
package app.push.ui;

import android.content.DialogInterface;

public final class ItemSelectListener implements DialogInterface.OnClickListener {
    public final PushSubscribeFragment fragment;

    public ItemSelectListener(PushSubscribeFragment pushSubscribeFragment) {
        this.fragment = pushSubscribeFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PushSubscribeFragment pushSubscribeFragment = this.fragment;
        // Row i indexes leadTimeMinutes, so the dialog's rows must line up with that array.
        pushSubscribeFragment.viewModel.notifyLeadTime.setValue(Integer.valueOf(pushSubscribeFragment.leadTimeMinutes[i]));
        dialogInterface.dismiss();
    }
}
