/*
 * Refreshes titles and navigation state when run. It picks the MAIN screen, or the DETAILS screen
 * if there is none. With a drawer, it updates the drawer's active item and title; without one, it
 * sets the activity title and up arrow itself. In both cases the menu provider is told which
 * bottom entry is selected.
 */
package app.navigation;

import android.text.TextUtils;

import app.ui.base.ScreenFragment;

import de.talnolor.app.menu.NavigationAction;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.app.menu.NavigationDrawerManager;
import de.talnolor.app.menu.NavigationMenuProvider;

import androidx.appcompat.app.ActionBar;

public final class UpdateNavigationRunnable implements Runnable {
    public final MainBaseActivity activity;

    public UpdateNavigationRunnable(MainBaseActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean z = false;
        MainBaseActivity mainActivity = this.activity;
        ScreenFragment screenFragment = mainActivity.navigation.getScreen(ViewNavigator.NavigationTarget.MAIN);
        ScreenFragment detailsScreen = mainActivity.navigation.getScreen(ViewNavigator.NavigationTarget.DETAILS);
        if (screenFragment == null) {
            screenFragment = detailsScreen;
        }
        NavigationDrawerManager navigationDrawerManager = mainActivity.drawerManager;
        String title = null;
        if (navigationDrawerManager != null) {
            // getBottomScreen is dereferenced here and below, so a bottom screen must exist
            // whenever this runs.
            navigationDrawerManager.setActiveItem(mainActivity.navigation.getBottomScreen().getTag());
            if (screenFragment != null && !screenFragment.getShowsDialog()) {
                // The screen title reaches the drawer only when NAV_VIEW_TITLE_IN_AB is set;
                // otherwise null is passed.
                mainActivity.drawerManager.setTitle(TalnolorConfig.instance.getBoolean("NAV_VIEW_TITLE_IN_AB", false) ? screenFragment.title : title);
            }
        } else {
            if (screenFragment != null && !screenFragment.getShowsDialog() && TalnolorConfig.instance.getBoolean("NAV_VIEW_TITLE_IN_AB", false)) {
                title = screenFragment.title;
            }
            // Without a usable screen title, the title comes from the navigation action registered
            // for the bottom entry's tag, and stays unchanged if no action exists.
            if (TextUtils.isEmpty(title)) {
                NavigationAction action = NavigationActionProvider.getAction(mainActivity.navigation.getBottomScreen().getTag());
                if (action != null) {
                    mainActivity.setTitle(action.getTitle());
                }
            } else {
                mainActivity.setTitle(title);
            }
            ActionBar actionBar = mainActivity.getAppActionBar();
            if (actionBar != null && mainActivity.appMenuProvider != null) {
                // The up arrow shows only when more than one screen is stacked; for example, a
                // size of 2 gives true and 1 gives false.
                actionBar.setDisplayHomeAsUpEnabled(mainActivity.navigation.getStackSize() > 1 ? true : z);
            }
        }
        NavigationMenuProvider navigationMenuProvider = mainActivity.appMenuProvider;
        if (navigationMenuProvider != null) {
            navigationMenuProvider.onItemSelected(mainActivity, mainActivity.navigation.getBottomScreen().getTag());
        }
    }
}
