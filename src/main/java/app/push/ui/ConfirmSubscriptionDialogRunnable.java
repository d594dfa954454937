/*
 * Asks the user to confirm before a subscription is cancelled; confirming runs
 * CancelSubscriptionListener for the stored subscription.
 */
package app.push.ui;

import androidx.appcompat.app.AlertDialog;

import app.data.push.Subscription;

import de.talnolor.android.R;

public final class ConfirmSubscriptionDialogRunnable implements Runnable {
    public final PushSubscriptionsFragment fragment;
    public final String message;
    public final Subscription subscription;

    @Override
    public final void run() {
        PushSubscriptionsFragment pushSubscriptionsFragment = this.fragment;
        String str = this.message;
        Subscription subscription = this.subscription;
        // Needs an attached fragment, because requireContext throws otherwise.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(pushSubscriptionsFragment.requireContext());
        dialogBuilder.setMessage(str);
        dialogBuilder.setPositiveButton(R.string.haf_ok, new CancelSubscriptionListener(pushSubscriptionsFragment, subscription));
        // The cancel button has no listener, so pressing it just closes the dialog and keeps the
        // subscription.
        dialogBuilder.setNegativeButton(R.string.haf_cancel, null);
        dialogBuilder.show();
    }

    public ConfirmSubscriptionDialogRunnable(PushSubscriptionsFragment pushSubscriptionsFragment, String str, Subscription subscription) {
        this.fragment = pushSubscriptionsFragment;
        this.message = str;
        this.subscription = subscription;
    }
}
