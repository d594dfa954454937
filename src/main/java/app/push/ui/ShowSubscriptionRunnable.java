/*
 * Replaces the push center's current screen with a message list for the given subscription.
 */
package app.push.ui;

import app.data.push.Subscription;

import de.talnolor.app.menu.navigationactions.Push;
import de.talnolor.app.screennavigation.ScreenNavigation;

import java.util.Objects;

public final class ShowSubscriptionRunnable implements Runnable {
    public final PushCenterFragment fragment;
    public final Subscription subscription;

    @Override
    public final void run() {
        PushCenterFragment pushCenterFragment = this.fragment;
        Subscription subscription = this.subscription;
        // Throws NullPointerException before building the screen if no fragment was given.
        Objects.requireNonNull(pushCenterFragment);
        // The subscription reaches the new screen through newInstance; the replace call passes
        // Push.INSTANCE and 7, the same pair OpenPushScreenRunnable uses.
        PushMessageListScreen newInstance = PushMessageListScreen.newInstance(subscription);
        ((ScreenNavigation) pushCenterFragment.getViewNavigator()).replaceScreen(newInstance, Push.INSTANCE, 7);
    }

    public ShowSubscriptionRunnable(PushCenterFragment fragment, Subscription subscription) {
        this.fragment = fragment;
        this.subscription = subscription;
    }
}
