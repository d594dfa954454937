/*
 * Loads a subscription into the fragment's alarm model and then opens the region-channels screen,
 * which shares the same view model scope.
 */
package app.push.ui;

import app.talnolor.util.AboDatabase;
import android.os.Bundle;

import app.data.push.Subscription;

import de.talnolor.app.menu.navigationactions.Push;

public final class OpenDetailsRunnable implements Runnable {
    public final PushSubscriptionsFragment fragment;
    public final Subscription subscription;

    @Override
    public final void run() {
        PushSubscriptionsFragment pushSubscriptionsFragment = this.fragment;
        Subscription subscription = this.subscription;
        // The model is loaded before the new screen is created and shown.
        pushSubscriptionsFragment.alarmModel.loadAbo(subscription, false);
        // The scope key comes from the current fragment and travels in the arguments, under the
        // same key that AboBoardingFragment reads its scope from.
        String scopeName = AboDatabase.talnolorViewModelScopeKey(pushSubscriptionsFragment);
        RegionChannelsFragment regionChannelsFragment = new RegionChannelsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ScopedViewModels.scopeName", scopeName);
        regionChannelsFragment.setArguments(bundle);
        pushSubscriptionsFragment.getViewNavigator().replaceScreen(regionChannelsFragment, Push.INSTANCE, 7);
    }

    public OpenDetailsRunnable(PushSubscriptionsFragment pushSubscriptionsFragment, Subscription subscription) {
        this.fragment = pushSubscriptionsFragment;
        this.subscription = subscription;
    }
}
