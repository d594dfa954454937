/*
 * Saves the subscription being edited: builds it from the view model, replaces any running network
 * session with a fresh one, starts the request with a SubscribeCallback, and records whether a new
 * or an existing subscription was saved.
 */
package app.push.ui;

import app.data.push.Subscription;
import app.notification.viewmodel.AboEditViewModel;
import app.net.NetworkSession;
import app.net.PushManager;
import app.push.abo.DeleteAboTask;
import app.coroutine.util.CoroutineUtils;

public final class SubscribeTask implements Runnable {
    public final PushSubscribeFragment screen;

    public SubscribeTask(PushSubscribeFragment pushSubscribeFragment) {
        this.screen = pushSubscribeFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PushSubscribeFragment screen = this.screen;
        Subscription abo = screen.viewModel.buildAbo();
        // If buildAbo returns null, nothing is sent, no session is touched and no tracking
        // happens.
        if (abo != null) {
            NetworkSession session = screen.subscriptionStore;
            if (session != null) {
                // Cancelling first means a repeated save leaves only the latest request running
                // through subscriptionStore.
                session.cancel();
            }
            screen.subscriptionStore = PushManager.createSession(screen.getContext());
            new DeleteAboTask(screen.getContext(), screen.subscriptionStore).start(abo, new SubscribeCallback(screen));
            AboEditViewModel viewModel = screen.viewModel;
            // Tracking runs right after the request starts, before its outcome is known; 1 marks a
            // new subscription and 2 an existing one.
            CoroutineUtils.trackSubscription(viewModel.isNewAbo() ? 1 : 2, viewModel.aboData.getValue());
        }
    }
}
