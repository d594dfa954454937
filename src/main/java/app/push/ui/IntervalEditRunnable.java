package app.push.ui;

import app.data.push.Subscription;
import app.talnolor.util.AboDatabase;

import de.talnolor.app.menu.navigationactions.Push;
import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * Opens an interval (commuter) abo of the push center for editing: the abo goes into the list's
 * edit view model, and the interval screen shares that view model through the list's scope.
 */
public final class IntervalEditRunnable implements Runnable {
    public final PushSubscriptionsFragment fragment;
    public final Subscription subscription;

    public IntervalEditRunnable(PushSubscriptionsFragment fragment, Subscription subscription) {
        this.fragment = fragment;
        this.subscription = subscription;
    }

    @Override
    public final void run() {
        fragment.alarmModel.loadAbo(subscription, false);
        PushIntervalScreen screen = PushIntervalScreen.newInstance(AboDatabase.talnolorViewModelScopeKey(fragment), "pushSubscriptionListScreen.subscriptionComplete");
        ((ScreenNavigation) fragment.getViewNavigator()).replaceScreen(screen, Push.INSTANCE, 7);
    }
}
