/*
 * Bundle callback that asks the held details screen to refresh its UI whenever a result is
 * delivered.
 */
package app.cache.details;

import android.os.Bundle;

import app.dataflow.callbacks.BundleCallback;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class BundleResultListener implements BundleCallback {
    public final ConnectionDetailsScreen screen;

    public BundleResultListener(ConnectionDetailsScreen connectionDetailsScreen) {
        this.screen = connectionDetailsScreen;
    }

    @Override
    public final void deliver(String str, Bundle bundle) {
        // The key and bundle are ignored, so every delivery triggers a refresh.
        this.screen.refreshUi();
    }
}
