/*
 * Handles a request for a navigation reminder on the details screen, choosing one of three
 * outcomes in order. Disabled subscriptions get an info dialog with only OK, the same as in
 * AlertDialogRunnable. An expired connection gets a toast. Otherwise a PushAlertClickRunnable is
 * handed to PushManager.
 */
package app.cache.details;

import app.coroutine.util.CoroutineUtils;
import app.net.PushManager;
import de.talnolor.common.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ReminderDialogRunnable implements Runnable {
    public final ConnectionDetailsScreen screen;

    public ReminderDialogRunnable(ConnectionDetailsScreen connectionDetailsScreen) {
        this.screen = connectionDetailsScreen;
    }

    @Override
    public final void run() {
        if (screen.subscriptionDisabled) {
            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(screen.requireContext());
            dialogBuilder.setTitle(R.string.haf_pushdialog_set_connection_alert);
            dialogBuilder.setMessage(R.string.haf_connection_subscription_disabled);
            dialogBuilder.setPositiveButton(de.talnolor.android.R.string.haf_ok, DialogDismissListener.INSTANCE);
            dialogBuilder.show();
        } else if (screen.isConnectionExpired(screen.connection)) {
            CoroutineUtils.showToast(screen.getContext(), R.string.haf_navigation_reminder_expiration_message, 0);
        } else {
            // PushManager runs the alert runnable only if the user has agreed; what happens
            // otherwise is decided there.
            PushManager.runIfUserHasAgreed(screen.requireContext(), new PushAlertClickRunnable(screen));
        }
    }
}
