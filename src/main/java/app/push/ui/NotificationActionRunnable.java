/*
 * Runs off the main thread and resolves a notification's subscription id into a subscription. It
 * then posts the matching screen action to the UI thread.
 */
package app.push.ui;

import app.data.push.Subscription;
import app.push.abo2.AboRepository;

import de.talnolor.utils.AppUtils;

import java.util.Objects;

public final class NotificationActionRunnable implements Runnable {
    public final String aboId;
    public final PushCenterFragment fragment;
    public final String action;

    @Override
    public final void run() {
        PushCenterFragment pushCenterFragment = this.fragment;
        String aboId = this.aboId;
        String action = this.action;
        Objects.requireNonNull(pushCenterFragment);
        // An id with no stored subscription ends the run silently.
        Subscription aboById = AboRepository.getInstance().getAboById(aboId);
        if (aboById != null) {
            // Only the two known action strings lead anywhere; any other action is ignored.
            switch (action) {
                case "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES":
                    // The repository lookup runs on a background executor, so the screen change is
                    // posted to the UI thread.
                    AppUtils.runOnUiThread(new ShowSubscriptionRunnable(pushCenterFragment, aboById));
                    break;
                case "de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS":
                    AppUtils.runOnUiThread(new ShowConnectionDetailsRunnable(pushCenterFragment, aboById));
                    break;
            }
        }
    }

    public NotificationActionRunnable(PushCenterFragment pushCenterFragment, String aboId, String action) {
        this.fragment = pushCenterFragment;
        this.aboId = aboId;
        this.action = action;
    }
}
