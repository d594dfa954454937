/*
 * Deletes the current subscription from the interval screen on a click, replacing any request that
 * is still running.
 */
package app.push.ui;

import android.view.View;

import app.coroutine.util.CoroutineUtils;
import app.data.push.Subscription;
import app.net.NetworkSession;
import app.net.PushManager;
import app.push.abo.PushAboSync;

public final class SubscriptionClickListener implements View.OnClickListener {
    public final PushIntervalScreen screen;

    @Override
    public final void onClick(View view) {
        PushIntervalScreen pushIntervalScreen = this.screen;
        NetworkSession networkSession = pushIntervalScreen.navigator;
        // Any earlier session is cancelled first, so only one delete request is in flight.
        if (networkSession != null) {
            networkSession.cancel();
        }
        // The new session is stored on the screen, so CancelRequestListener can cancel it from a
        // dialog.
        pushIntervalScreen.navigator = PushManager.createSession(pushIntervalScreen.getContext());
        PushAboSync pushAboSync = new PushAboSync(pushIntervalScreen.requireContext(), pushIntervalScreen.navigator);
        Subscription subscription = pushIntervalScreen.viewModel.aboData.getValue();
        // With no subscription loaded, the new session is created but nothing is sent or tracked.
        if (subscription != null) {
            pushAboSync.deleteAbo(subscription.getId(), new UiDispatchingCallback(pushIntervalScreen));
            // Tracking follows the delete call here.
            CoroutineUtils.trackSubscription(4, subscription);
        }
    }

    public SubscriptionClickListener(PushIntervalScreen pushIntervalScreen) {
        this.screen = pushIntervalScreen;
    }
}
