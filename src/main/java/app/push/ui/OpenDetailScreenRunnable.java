/*
 * Opens the message list of one subscription, replacing the current screen.
 */
package app.push.ui;

import app.ui.base.ScreenFragment;
import app.data.push.Subscription;

import de.talnolor.app.menu.navigationactions.Push;

import java.util.Objects;

public final class OpenDetailScreenRunnable implements Runnable {
    public final PushSubscriptionsFragment fragment;
    public final Subscription subscription;

    @Override
    public final void run() {
        ScreenFragment screenFragment = this.fragment;
        Subscription subscription = this.subscription;
        Objects.requireNonNull(screenFragment);
        // Passes the fragment's own view navigator the new screen together with Push.INSTANCE and
        // the flag value 7.
        screenFragment.getViewNavigator().replaceScreen(PushMessageListScreen.newInstance(subscription), Push.INSTANCE, 7);
    }

    public OpenDetailScreenRunnable(PushSubscriptionsFragment pushSubscriptionsFragment, Subscription subscription) {
        this.fragment = pushSubscriptionsFragment;
        this.subscription = subscription;
    }
}
