/*
 * Reacts to a request for a connection alert on the details screen. The checks run in a fixed
 * order, so disabled subscriptions win even when a part description is set. When subscriptions are
 * disabled, an info dialog with only an OK button is shown. When the screen holds a part
 * description, a confirm dialog is shown whose message is formatted from that description.
 * Otherwise interval push setup starts at once, with no dialog.
 */
package app.cache.details;

import app.display.TravelTextFormatter;
import de.talnolor.common.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class AlertDialogRunnable implements Runnable {
    public final ConnectionDetailsScreen screen;

    public AlertDialogRunnable(ConnectionDetailsScreen connectionDetailsScreen) {
        this.screen = connectionDetailsScreen;
    }

    @Override
    public final void run() {
        // The OK button only dismisses the dialog, and the method returns, so no push setup
        // happens in this case.
        if (screen.subscriptionDisabled) {
            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(screen.requireContext());
            dialogBuilder.setTitle(R.string.haf_pushdialog_set_connection_alert);
            dialogBuilder.setMessage(R.string.haf_connection_subscription_disabled);
            dialogBuilder.setPositiveButton(de.talnolor.android.R.string.haf_ok, DialogDismissListener.INSTANCE);
            dialogBuilder.show();
            return;
        }
        // OK dismisses the dialog and hands the screen to DismissAndRefreshClickListener, while
        // Cancel only dismisses it.
        if (screen.partDescription != null) {
            androidx.appcompat.app.AlertDialog.Builder dialogBuilder2 = new androidx.appcompat.app.AlertDialog.Builder(screen.requireContext());
            dialogBuilder2.setTitle(R.string.haf_pushdialog_set_connection_alert);
            String message = TravelTextFormatter.formatSubscriptionLabel(screen.requireContext(), screen.partDescription);
            dialogBuilder2.setMessage(message);
            dialogBuilder2.setPositiveButton(de.talnolor.android.R.string.haf_ok, new DismissAndRefreshClickListener(screen));
            dialogBuilder2.setNegativeButton(de.talnolor.android.R.string.haf_cancel, DismissClickListener.INSTANCE);
            dialogBuilder2.show();
            return;
        }
        // Interval push setup is reached only when subscriptions are enabled and there is no part
        // description to confirm.
        screen.setupIntervalPush();
    }
}
