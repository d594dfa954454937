/*
 * Finishes a subscription by loading it into the fragment's alarm model and replacing the current
 * screen with a PushSubscribeFragment tied to this fragment's view model scope key.
 */
package app.push.ui;

import app.data.push.Subscription;
import app.talnolor.util.AboDatabase;
import app.navigation.ViewNavigator;

import de.talnolor.app.menu.navigationactions.Push;
import de.talnolor.app.screennavigation.ScreenNavigation;

public final class SubscriptionCompleteRunnable implements Runnable {
    public final PushSubscriptionsFragment fragment;
    public final Subscription subscription;

    public SubscriptionCompleteRunnable(PushSubscriptionsFragment pushSubscriptionsFragment, Subscription subscription) {
        this.fragment = pushSubscriptionsFragment;
        this.subscription = subscription;
    }

    @Override
    public final void run() {
        PushSubscriptionsFragment pushSubscriptionsFragment = this.fragment;
        Subscription subscription = this.subscription;
        // Loading comes first so the data is in alarmModel before the new screen is created.
        pushSubscriptionsFragment.alarmModel.loadAbo(subscription, false);
        String viewModelScope = AboDatabase.talnolorViewModelScopeKey(pushSubscriptionsFragment);
        PushSubscribeFragment fragment = PushSubscribeFragment.newInstance(viewModelScope, "pushSubscriptionListScreen.subscriptionComplete");
        ViewNavigator navigator = pushSubscriptionsFragment.getViewNavigator();
        Push push = Push.INSTANCE;
        ((ScreenNavigation) navigator).replaceScreen(fragment, push, 7);
    }
}
