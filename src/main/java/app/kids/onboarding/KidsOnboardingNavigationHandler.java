/*
 * Screen populator that redirects to the kids onboarding screen. It pushes the onboarding screen
 * when onboarding is switched on in the config and either the calroTroOnboarding setting is not
 * "1" or not all location permissions are granted. It returns true only when it pushed that
 * screen, and false otherwise.
 */
package app.kids.onboarding;

import app.nav.container.ScreenEntry;
import app.nav.container.ScreenPopulator;
import app.navigation.AppPreferences;
import app.navigation.TalnolorConfig;

import de.talnolor.app.menu.navigationactions.KidsOnboarding;
import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.app.screennavigation.ScreenNavigation;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

public final class KidsOnboardingNavigationHandler implements ScreenPopulator {

    @Override
    public boolean tryPopulate(FragmentActivity activity, ScreenNavigation screenNavigation, ScreenEntry screenEntry) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(screenNavigation, "screenNavigation");
        Intrinsics.checkNotNullParameter(screenEntry, "stack");
        KidsOnboarding onboarding = KidsOnboarding.INSTANCE;

        // An entry that already is the onboarding is never redirected again. Example: with the
        // config flag on, the setting at "1" and all permissions granted, nothing is pushed; with
        // the setting unset, the onboarding is pushed.
        if (!Intrinsics.areEqual(screenEntry, onboarding) && (TalnolorConfig.instance.getBoolean("CALROTRO_ENABLE_ONBOARDING", false) &&
                (!"1".equals(AppPreferences.getInstance().appSettings.get("calroTroOnboarding")) ||
                        !new LocationPermissionChecker(activity).areAllPermissionsGranted()))) {
            screenNavigation.pushScreen(onboarding);
            return true;
        }
        return false;
    }
}
