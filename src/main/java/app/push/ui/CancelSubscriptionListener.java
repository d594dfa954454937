/*
 * Deletes a subscription on the server once the user confirms in a dialog. The delete result goes
 * to the list view model's refresh callback, which wraps a fragment callback tied to the same
 * session.
 */
package app.push.ui;

import android.content.DialogInterface;

import app.coroutine.util.CoroutineUtils;
import app.data.push.Subscription;
import app.net.NetworkSession;
import app.net.PushManager;
import app.push.abo.PushAboSync;
import app.notification.viewmodel.SubscriptionListViewModel;

/**
 * Tracking happens before the delete request, whatever the request's outcome. Each delete gets a
 * fresh session, which is also handed to DialogCancelCallback so the callback can cancel it.
 */
public final class CancelSubscriptionListener implements DialogInterface.OnClickListener {
    public final PushSubscriptionsFragment fragment;
    public final Subscription subscription;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PushSubscriptionsFragment pushSubscriptionsFragment = this.fragment;
        Subscription subscription = this.subscription;
        CoroutineUtils.trackSubscription(4, subscription);
        NetworkSession c = PushManager.createSession(pushSubscriptionsFragment.requireContext());
        SubscriptionListViewModel viewModel = pushSubscriptionsFragment.viewModel;
        String id = subscription.getId();
        PushSubscriptionsFragment.DialogCancelCallback callback = pushSubscriptionsFragment.new DialogCancelCallback(c);
        // The delete is keyed by the subscription's id. RefreshCallback needs the view model as
        // its outer instance, which is why it is created through viewModel.new.
        new PushAboSync(viewModel.getApplication(), c).deleteAbo(id, viewModel.new RefreshCallback(callback));
    }

    public CancelSubscriptionListener(PushSubscriptionsFragment pushSubscriptionsFragment, Subscription subscription) {
        this.fragment = pushSubscriptionsFragment;
        this.subscription = subscription;
    }
}
