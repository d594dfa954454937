/*
 * When a delete dialog is confirmed, removes one reminder through AlertManager and posts the
 * refreshed alert list to the subscriptions view model, so observers of its reminders redraw
 * without the deleted entry. The fragment's view model leads to that repository, whose context
 * selects the AlertManager instance.
 */
package app.push.ui;

import android.content.DialogInterface;

import app.push.abo.AboRequestData;
import app.push.alert.AlertManager;
import app.notification.viewmodel.SubscriptionListViewModel;
import app.push.subscriptions.PushSubscriptionsViewModel;
import app.coroutine.util.CoroutineUtils;

import java.util.Collections;
import java.util.Objects;

public final class DeleteReminderClickListener implements DialogInterface.OnClickListener {
    public final AboRequestData reminder;
    public final PushSubscriptionsFragment fragment;

    public DeleteReminderClickListener(PushSubscriptionsFragment pushSubscriptionsFragment, AboRequestData aboRequestData) {
        this.fragment = pushSubscriptionsFragment;
        this.reminder = aboRequestData;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PushSubscriptionsFragment pushSubscriptionsFragment = this.fragment;
        AboRequestData aboRequestData = this.reminder;
        Objects.requireNonNull(pushSubscriptionsFragment);
        // The removal is tracked before the reminder is deleted from
        // storage.
        CoroutineUtils.trackEvent(4, 3);
        SubscriptionListViewModel subscriptionListViewModel = pushSubscriptionsFragment.viewModel;
        Objects.requireNonNull(subscriptionListViewModel);
        PushSubscriptionsViewModel pushSubscriptionsViewModel = subscriptionListViewModel.repository;
        AlertManager.getInstance(pushSubscriptionsViewModel.context).remove(aboRequestData);
        // The list is read again after the removal and wrapped as unmodifiable, so observers get a
        // read-only list of the current store.
        pushSubscriptionsViewModel.mutableReminders.postValue(Collections.unmodifiableList(AlertManager.getInstance(pushSubscriptionsViewModel.context).getAlerts()));
    }
}
