/*
 * Cancels the screen's previous network session, opens a new one, and starts a DeleteAboTask with
 * the subscription that the view model builds; results go to an ErrorDispatchingCallback and the
 * action is tracked.
 */
package app.push.ui;

import app.coroutine.util.CoroutineUtils;
import app.data.push.Subscription;
import app.net.NetworkSession;
import app.net.PushManager;
import app.push.abo.DeleteAboTask;

public final class InitMapRunnable implements Runnable {

    public final PushIntervalScreen screen;

    public InitMapRunnable(PushIntervalScreen pushIntervalScreen) {
        this.screen = pushIntervalScreen;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PushIntervalScreen screen = this.screen;
        NetworkSession session = screen.navigator;
        if (session != null) {
            // The old session is cancelled first, so only the newest one stays in
            // screen.navigator.
            session.cancel();
        }
        screen.navigator = PushManager.createSession(screen.getContext());
        DeleteAboTask task = new DeleteAboTask(screen.getContext(), screen.navigator);
        Subscription subscription = screen.viewModel.buildAbo();
        // buildAbo can return null; in that case nothing is started or tracked.
        if (subscription != null) {
            task.start(subscription, new ErrorDispatchingCallback(screen));
            // Passes 2 when the abo is new and 1 otherwise.
            CoroutineUtils.trackSubscription(screen.viewModel.isNewAbo() ? 2 : 1, subscription);
        }
    }
}
