/*
 * Asks the user to confirm before a reminder is deleted; confirming hands the stored request data
 * to DeleteReminderClickListener.
 */
package app.push.ui;

import androidx.appcompat.app.AlertDialog;

import app.push.abo.AboRequestData;

import de.talnolor.android.R;

public final class ConfirmDialogRunnable implements Runnable {
    public final PushSubscriptionsFragment fragment;
    public final String message;
    public final AboRequestData requestData;

    @Override
    public final void run() {
        PushSubscriptionsFragment pushSubscriptionsFragment = this.fragment;
        String str = this.message;
        AboRequestData aboRequestData = this.requestData;
        // requireContext throws IllegalStateException when the fragment is not attached, so this
        // must run while the fragment is on screen.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(pushSubscriptionsFragment.requireContext());
        dialogBuilder.setMessage(str);
        dialogBuilder.setPositiveButton(R.string.haf_ok, new DeleteReminderClickListener(pushSubscriptionsFragment, aboRequestData));
        // A null listener on the cancel button means it only dismisses the dialog, and nothing is
        // deleted.
        dialogBuilder.setNegativeButton(R.string.haf_cancel, null);
        dialogBuilder.show();
    }

    public ConfirmDialogRunnable(PushSubscriptionsFragment pushSubscriptionsFragment, String str, AboRequestData aboRequestData) {
        this.fragment = pushSubscriptionsFragment;
        this.message = str;
        this.requestData = aboRequestData;
    }
}
