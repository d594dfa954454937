/*
 * Closes the current screen whenever a bundle is delivered, by casting the fragment's view
 * navigator to ScreenNavigation and calling hide().
 */
package app.push.ui;

import android.os.Bundle;

import app.dataflow.callbacks.BundleCallback;

import de.talnolor.app.screennavigation.ScreenNavigation;

public final class BackNavigationListener implements BundleCallback {
    public final AboBoardingFragment fragment;

    public BackNavigationListener(AboBoardingFragment aboBoardingFragment) {
        this.fragment = aboBoardingFragment;
    }

    /**
     * The key and bundle are ignored, so every delivery triggers the same hide.
     */
    @Override
    public final void deliver(String str, Bundle bundle) {
        ((ScreenNavigation) this.fragment.getViewNavigator()).hide();
    }
}
