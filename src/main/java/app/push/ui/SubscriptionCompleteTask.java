/*
 * After a subscription is completed, loads it into the list screen's alarm model and then replaces
 * the current screen with the interval screen, passing a scope key from the list screen and a
 * completion trigger.
 */
package app.push.ui;

import app.talnolor.util.AboDatabase;
import app.navigation.ViewNavigator;
import app.data.push.Subscription;

import de.talnolor.app.menu.navigationactions.Push;
import de.talnolor.app.screennavigation.ScreenNavigation;

public final class SubscriptionCompleteTask implements Runnable {
    public final PushSubscriptionsFragment screen;
    public final Subscription abo;

    public SubscriptionCompleteTask(PushSubscriptionsFragment pushSubscriptionsFragment, Subscription subscription) {
        this.screen = pushSubscriptionsFragment;
        this.abo = subscription;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PushSubscriptionsFragment screen = this.screen;
        Subscription abo = this.abo;
        // The subscription is loaded before the new screen is created, so the model already holds
        // it when the interval screen starts.
        screen.alarmModel.loadAbo(abo, false);
        // The trigger string lets the interval screen tell this path apart from the null trigger
        // that OpenScreenTask passes.
        PushIntervalScreen fragment = PushIntervalScreen.newInstance(AboDatabase.talnolorViewModelScopeKey(screen), "pushSubscriptionListScreen.subscriptionComplete");
        ViewNavigator navigator = screen.getViewNavigator();
        Push push = Push.INSTANCE;
        ((ScreenNavigation) navigator).replaceScreen(fragment, push, 7);
    }
}
