/*
 * Switches the global pause of push subscriptions on the server when the requested pause state
 * changes. It runs a snooze task on a new thread and reports to the fragment through a delegate
 * tied to the same session.
 */
package app.push.ui;

import androidx.lifecycle.Observer;

import app.net.NetworkSession;
import app.net.PushManager;
import app.push.abo.SnoozeAboTask;
import app.notification.viewmodel.SubscriptionListViewModel;

import java.util.Objects;

public final class ReloadSubscriptionsObserver implements Observer {
    public final PushSubscriptionsFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        PushSubscriptionsFragment pushSubscriptionsFragment = this.fragment;
        // A new session is created for every change, even when the check below sends no request.
        NetworkSession networkSession = PushManager.createSession(pushSubscriptionsFragment.requireContext());
        SubscriptionListViewModel viewModel = pushSubscriptionsFragment.viewModel;
        PushSubscriptionsFragment.SnoozeDelegate delegate = pushSubscriptionsFragment.new SnoozeDelegate(networkSession);
        // only send a request when the requested state differs from the current one
        if (!Objects.equals(viewModel.globalPauseActive.getValue(), viewModel.currentState.get())) {
            SnoozeAboTask task = new SnoozeAboTask(viewModel.getApplication(), networkSession);
            // The snooze flag is the opposite of the current state; the same inverted value is
            // passed to the callback.
            boolean enabled = !viewModel.currentState.get();
            SubscriptionListViewModel.ChangeCallback callback = viewModel.new ChangeCallback(delegate, !viewModel.currentState.get());
            task.snooze = enabled;
            task.forceUpdate = false;
            task.callback = callback;
            task.id = "";
            // The task runs on a plain new thread instead of a shared executor.
            new Thread(task).start();
        }
    }

    public ReloadSubscriptionsObserver(PushSubscriptionsFragment pushSubscriptionsFragment) {
        this.fragment = pushSubscriptionsFragment;
    }
}
