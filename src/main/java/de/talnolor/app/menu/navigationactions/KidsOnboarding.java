/*
 * Menu entry tagged "calrotro_onboarding" that opens a KidsOnboardingFragment on its stack, with
 * the same planner title and icon as KidsConnection.
 */
package de.talnolor.app.menu.navigationactions;

import app.kids.onboarding.KidsOnboardingFragment;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;

import androidx.fragment.app.FragmentActivity;

public final class KidsOnboarding extends DefaultStackNavigationAction {

    public static final KidsOnboarding INSTANCE = new KidsOnboarding();

    public KidsOnboarding() {
        super("calrotro_onboarding", R.string.haf_nav_title_planner, R.drawable.haf_menu_planner);
    }

    /**
     * Returns a new fragment on every call, so each opening starts the onboarding screen afresh.
     */
    @Override
    public ScreenFragment createScreen(FragmentActivity activity) {
        return new KidsOnboardingFragment();
    }

}
