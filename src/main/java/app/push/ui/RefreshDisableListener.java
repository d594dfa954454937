/*
 * Bundle result callback that stops the fragment's swipe-refresh spinner when a result is
 * delivered, but only while AppUtils.refreshOnResult is set.
 */
package app.push.ui;

import android.os.Bundle;

import app.dataflow.callbacks.BundleCallback;

import de.talnolor.utils.AppUtils;

import java.util.Objects;

public final class RefreshDisableListener implements BundleCallback {
    public final PushSubscriptionsFragment fragment;

    @Override
    public final void deliver(String str, Bundle bundle) {
        PushSubscriptionsFragment pushSubscriptionsFragment = this.fragment;
        Objects.requireNonNull(pushSubscriptionsFragment);
        // The key and bundle are ignored, and the flag is read at delivery time rather than at
        // construction.
        if (AppUtils.refreshOnResult) {
            pushSubscriptionsFragment.swipeRefresh.setRefreshing(false);
        }
    }

    public RefreshDisableListener(PushSubscriptionsFragment fragment) {
        this.fragment = fragment;
    }
}
