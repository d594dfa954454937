package app.push.ui;

import android.os.Bundle;

import app.notification.viewmodel.AlertViewModel;
import app.push.abo.AboRequestData;

import de.talnolor.app.menu.navigationactions.Push;
import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * Puts the request data into the alert view model, then replaces the current screen with reminder
 * settings.
 */
public final class OpenPushScreenRunnable implements Runnable {
    public final PushSubscriptionsFragment fragment;
    public final AboRequestData requestData;

    @Override
    public final void run() {
        PushSubscriptionsFragment pushSubscriptionsFragment = this.fragment;
        AboRequestData aboRequestData = this.requestData;
        ((AlertViewModel) s.c.a.d.t.h.I1(pushSubscriptionsFragment).a(AlertViewModel.class)).setAlert(aboRequestData, false);
        String talnolorViewModelScopeKey = s.c.a.d.t.h.J1(pushSubscriptionsFragment);
        ReminderSettingsFragment reminderSettingsFragment = new ReminderSettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ScopedViewModels.scopeName", talnolorViewModelScopeKey);
        reminderSettingsFragment.setArguments(bundle);
        ((ScreenNavigation) pushSubscriptionsFragment.getViewNavigator()).replaceScreen(reminderSettingsFragment, Push.INSTANCE, 7);
    }

    public OpenPushScreenRunnable(PushSubscriptionsFragment fragment, AboRequestData requestData) {
        this.fragment = fragment;
        this.requestData = requestData;
    }
}
