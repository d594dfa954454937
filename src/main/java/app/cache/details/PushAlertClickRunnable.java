/*
 * Handles a request to set up a connection alert on the details screen. With a part description
 * present it first asks for confirmation in a dialog whose message is formatted from that
 * description; OK goes to DialogConfirmListener and cancel simply dismisses. Without one the push
 * setup starts at once.
 */
package app.cache.details;

import app.display.TravelTextFormatter;

import de.talnolor.common.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class PushAlertClickRunnable implements Runnable {
    public final ConnectionDetailsScreen screen;

    @Override
    public final void run() {
        ConnectionDetailsScreen connectionDetailsScreen = this.screen;
        if (connectionDetailsScreen.partDescription != null) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(connectionDetailsScreen.requireContext());
            builder.setTitle(R.string.haf_pushdialog_set_connection_alert);
            String formatSubscriptionLabel = TravelTextFormatter.formatSubscriptionLabel(connectionDetailsScreen.requireContext(), connectionDetailsScreen.partDescription);
            builder.setMessage(formatSubscriptionLabel);
            builder.setPositiveButton(de.talnolor.android.R.string.haf_ok, new DialogConfirmListener(connectionDetailsScreen));
            builder.setNegativeButton(de.talnolor.android.R.string.haf_cancel, DismissClickListener2.DISMISS_LISTENER);
            builder.show();
            return;
        }
        // Reached only when partDescription is null; the null argument is passed on as is.
        connectionDetailsScreen.setupConnectionPush(null);
    }

    public PushAlertClickRunnable(ConnectionDetailsScreen connectionDetailsScreen) {
        this.screen = connectionDetailsScreen;
    }
}
