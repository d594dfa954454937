/*
 * Runs when the screen container reports ready and brings the activity's chrome in line with the
 * now-visible screen. It clears the content frame and closes the options menu. It then takes the
 * MAIN screen, or the DETAILS screen when there is no MAIN one, and uses that screen's flags to
 * set the navigation banner, drawer state, navigation menu visibility and toolbar visibility.
 * Last, it resets the map when the map screen is visible, or when a map bottom entry sits under
 * other stacked screens. If neither screen exists, nothing after the menu close happens.
 */
package app.navigation;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.kids.onboarding.KidsOnboardingFragment;
import app.nav.container.ReadyListener;
import app.nav.container.ScreenEntry;
import app.ui.base.ScreenFragment;
import app.display.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.app.menu.NavigationDrawerManager;
import de.talnolor.app.menu.navigationactions.LiveMap;
import de.talnolor.app.menu.navigationactions.MobilityMap;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.utils.AppUtils;


public final class ScreenChangeHandler implements ReadyListener {
    public final MainBaseActivity activity;

    public ScreenChangeHandler(MainBaseActivity activity) {
        this.activity = activity;
    }

    @Override // app.nav.container.ReadyListener
    public final void notifyReady() {
        MainBaseActivity mainBaseActivity = this.activity;
        ViewGroup viewGroup = mainBaseActivity.contentFrame;
        if (viewGroup != null) {
            AppUtils.clearContentFrame(mainBaseActivity, viewGroup);
        }
        mainBaseActivity.closeOptionsMenu();
        ScreenNavigation screenNavigation = mainBaseActivity.navigation;
        ViewNavigator.NavigationTarget navigationTarget = ViewNavigator.NavigationTarget.MAIN;
        ScreenFragment screenFragment = screenNavigation.getScreen(navigationTarget);
        ScreenNavigation screenNavigation2 = mainBaseActivity.navigation;
        ViewNavigator.NavigationTarget navigationTarget2 = ViewNavigator.NavigationTarget.DETAILS;
        ScreenFragment screenFragment2 = screenNavigation2.getScreen(navigationTarget2);
        // Falling back to DETAILS lets a details-only layout still drive the settings below.
        if (screenFragment == null) {
            screenFragment = screenFragment2;
        }
        if (screenFragment != null) {
            s.c.a.d.t.h.INSTANCE.setNavigationBannerVisibility(mainBaseActivity, screenFragment.allowsNavigationBar());
            mainBaseActivity.invalidateOptionsMenu();
            NavigationDrawerManager navigationDrawerManager = null;
            boolean drawerEnabled = false;
            // With the drawer allowed, it is closed on every screen change and swiping follows the
            // screen's allowsLandscape flag; when the drawer is not allowed, it is disabled
            // outright.
            if (mainBaseActivity.isDrawerAllowed() && (navigationDrawerManager = mainBaseActivity.drawerManager) != null) {
                navigationDrawerManager.closeDrawer();
                mainBaseActivity.drawerManager.setSwipeWhenDisabled(screenFragment.allowsLandscape());
                ScreenNavigation screenNavigation3 = mainBaseActivity.navigation;
                // The drawer and up-arrow logic runs only when a bottom screen exists.
                if (!(screenNavigation3.getBottomScreen() == null || mainBaseActivity.drawerManager == null)) {
                    ScreenFragment screen = screenNavigation3.getScreen(navigationTarget);
                    ScreenFragment screen2 = mainBaseActivity.navigation.getScreen(navigationTarget2);
                    // A stack of zero or one screens counts as the root. For example, a stack of
                    // two gives false, which shows the up arrow when the drawer is disabled, or
                    // disables the drawer when it is not.
                    boolean atStackRoot = mainBaseActivity.navigation.getStackSize() <= 1;
                    NavigationDrawerManager navigationDrawerManager2 = mainBaseActivity.drawerManager;
                    if (navigationDrawerManager2 != null) {
                        if (navigationDrawerManager2.isDrawerDisabled()) {
                            mainBaseActivity.getAppActionBar().setDisplayHomeAsUpEnabled(!atStackRoot);
                        } else {
                            NavigationDrawerManager navigationDrawerManager3 = mainBaseActivity.drawerManager;
                            // The drawer is enabled only at the stack root and only if the MAIN or
                            // DETAILS screen allows landscape; in every other case it is disabled.
                            if (atStackRoot) {
                                if ((screen != null && screen.allowsLandscape()) || (screen2 != null && screen2.allowsLandscape())) {
                                    drawerEnabled = true;
                                }
                            }
                            navigationDrawerManager3.setDrawerEnabled(drawerEnabled);
                        }
                    }
                }
            } else if (!mainBaseActivity.isDrawerAllowed() && (navigationDrawerManager = mainBaseActivity.drawerManager) != null) {
                navigationDrawerManager.setDrawerEnabled(false);
                mainBaseActivity.drawerManager.setSwipeWhenDisabled(false);
            }
            // The side navigation menu shows only when navigation is enabled and the screen allows
            // the tablet layout.
            ViewUtils.setVisibleOrGone(mainBaseActivity.navigationMenuView, mainBaseActivity.isNavigationEnabled() && screenFragment.allowsTabletLayout());
            mainBaseActivity.refreshLayout();
            ScreenFragment screen3 = mainBaseActivity.navigation.getScreen(navigationTarget);
            // Toolbar visibility is set only for non-dialog main screens, and on tablets only if
            // full screen is not allowed.
            if (screen3 != null && !screen3.getShowsDialog() && (!AppUtils.isTablet || !screen3.allowsFullScreen())) {
                View findViewById = mainBaseActivity.findViewById(R.id.toolbar);
                // The kids onboarding screen hides the toolbar, and every other qualifying screen
                // shows it.
                boolean isInstance = KidsOnboardingFragment.class.isInstance(screen3);
                findViewById.setVisibility(isInstance ? View.GONE : View.VISIBLE);
            }
            // A visible map screen is always reset.
            Fragment fragment = this.activity.mapScreen;
            if (fragment == null || !fragment.isVisible()) {
                MainBaseActivity mainBaseActivity2 = this.activity;
                ScreenNavigation screenNavigation4 = mainBaseActivity2.navigation;
                ScreenEntry screenEntry = screenNavigation4.getBottomScreen();
                // With the map hidden, a reset happens only when the bottom entry is MobilityMap
                // or LiveMap and more than one screen is stacked; for example, a stack size of 1
                // skips it.
                if ((screenEntry == MobilityMap.INSTANCE || screenEntry == LiveMap.INSTANCE) && screenNavigation4.getStackSize() > 1) {
                    mainBaseActivity2.resetMap();
                    return;
                }
                return;
            }
            this.activity.resetMap();
        }
    }
}
