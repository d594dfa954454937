/*
 * Back-press handler that hides the fragment's screen navigation; the dispatcher calls it only
 * while enabled, and the fragment's view navigator must be a ScreenNavigation.
 */
package app.ui.base;

import androidx.activity.OnBackPressedCallback;

import de.talnolor.app.screennavigation.ScreenNavigation;

public class BackPressCallback extends OnBackPressedCallback {

    public final ScreenFragment fragment;

    public BackPressCallback(ScreenFragment fragment, boolean enabled) {
        super(enabled);
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        ((ScreenNavigation) fragment.getViewNavigator()).hide();
    }

}
