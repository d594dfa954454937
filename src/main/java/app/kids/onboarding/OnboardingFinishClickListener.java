/*
 * Finish button handler: it stores "1" under calroTroOnboarding, the setting the navigation
 * handler checks, and then pushes the navigator's default stack if there is one.
 */
package app.kids.onboarding;

import android.view.View;

import app.navigation.AppPreferences;
import app.nav.container.ScreenEntry;

import de.talnolor.app.screennavigation.ScreenNavigation;

import java.util.Objects;

public final class OnboardingFinishClickListener implements View.OnClickListener {

    public final KidsOnboardingFragment host;

    public OnboardingFinishClickListener(KidsOnboardingFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
            final KidsOnboardingFragment fragment = this.host;
            Objects.requireNonNull(fragment);
            AppPreferences.getInstance().appSettings.put("calroTroOnboarding", "1");
            ScreenEntry stack = ((ScreenNavigation) fragment.getViewNavigator()).defaultStack;
            // Without a default stack the setting is still saved, but no screen is pushed.
            if (stack != null) {
                ((ScreenNavigation) fragment.getViewNavigator()).pushScreen(stack);
            }
    }
}
