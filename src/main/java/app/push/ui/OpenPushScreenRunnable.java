/*
 * Hands the subscription request to the scoped AlertViewModel and then replaces the current screen
 * with a new ReminderSettingsFragment. The new fragment is told, through its arguments, which
 * view-model scope to use.
 */
package app.push.ui;

import app.talnolor.util.AboDatabase;
import android.os.Bundle;

import app.notification.viewmodel.AlertViewModel;
import app.push.abo.AboRequestData;

import de.talnolor.app.menu.navigationactions.Push;
import de.talnolor.app.screennavigation.ScreenNavigation;

public final class OpenPushScreenRunnable implements Runnable {
    public final PushSubscriptionsFragment fragment;
    public final AboRequestData requestData;

    @Override
    public final void run() {
        PushSubscriptionsFragment pushSubscriptionsFragment = this.fragment;
        AboRequestData aboRequestData = this.requestData;
        ((AlertViewModel) AboDatabase.talnolorViewModelProvider(pushSubscriptionsFragment).get(AlertViewModel.class)).setAlert(aboRequestData, false);
        // setAlert has already run at this point, so the request is in the scoped model before the
        // new screen is even created.
        String talnolorViewModelScopeKey = AboDatabase.talnolorViewModelScopeKey(pushSubscriptionsFragment);
        ReminderSettingsFragment reminderSettingsFragment = new ReminderSettingsFragment();
        Bundle bundle = new Bundle();
        // The new fragment receives this fragment's scope key, which is the same scope whose
        // provider received setAlert.
        bundle.putString("ScopedViewModels.scopeName", talnolorViewModelScopeKey);
        reminderSettingsFragment.setArguments(bundle);
        ((ScreenNavigation) pushSubscriptionsFragment.getViewNavigator()).replaceScreen(reminderSettingsFragment, Push.INSTANCE, 7);
    }

    public OpenPushScreenRunnable(PushSubscriptionsFragment fragment, AboRequestData requestData) {
        this.fragment = fragment;
        this.requestData = requestData;
    }
}
