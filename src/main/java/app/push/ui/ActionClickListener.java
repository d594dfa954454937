/*
 * Starts creating a subscription from the boarding screen when the button is tapped, passing the
 * screen's activity and view navigator.
 */
package app.push.ui;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final AboBoardingFragment screen;

    public ActionClickListener(AboBoardingFragment aboBoardingFragment) {
        this.screen = aboBoardingFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AboBoardingFragment aboBoardingFragment = this.screen;
        // requireActivity throws if the fragment is no longer attached, so a tap after detach
        // fails here before anything is created.
        aboBoardingFragment.createSubscription(aboBoardingFragment.requireActivity(), aboBoardingFragment.getViewNavigator());
    }
}
