package de.talnolor.app.menu;

import android.content.res.Configuration;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import de.talnolor.android.R;
import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * Puts the drawer menu of a {@link NavigationMenuProvider} into the activity's drawer layout, ties the
 * drawer to the toolbar's home button and keeps its state (open, enabled, active entry, title).
 */
public class NavigationDrawerManager {

    public final AppCompatActivity activity;
    public final ScreenNavigation navigation;
    public final NavigationMenuProvider menuProvider;
    public final DrawerLayout drawerLayout;
    public final View drawerView;
    public final ActionBarDrawerToggle drawerToggle;
    private boolean drawerDisabled;
    private boolean swipeWhenDisabled;
    private String activeTag;

    public NavigationDrawerManager(AppCompatActivity activity, ScreenNavigation navigation, NavigationMenuProvider menuProvider) {
        this.activity = activity;
        this.navigation = navigation;
        this.menuProvider = menuProvider;
        drawerLayout = activity.findViewById(R.id.drawer_layout);
        drawerView = activity.findViewById(R.id.navigation_drawer);
        View menu = menuProvider != null ? menuProvider.getNavigationMenu(activity, null) : null;
        if (menu != null) {
            if (menu.getParent() instanceof ViewGroup) {
                ((ViewGroup) menu.getParent()).removeView(menu);
            }
            ((ViewGroup) drawerView).addView(menu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            int width = menuProvider.getDrawerWidth(activity);
            if (width > 0) {
                drawerView.getLayoutParams().width = width;
            }
        }
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar,
                R.string.haf_drawer_open, R.string.haf_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(Gravity.START);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.START);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Turns the drawer off for good: no hamburger, no swipe.
     */
    public void disableDrawer() {
        setDrawerEnabled(false);
        drawerToggle.setDrawerIndicatorEnabled(false);
    }

    public boolean isDrawerDisabled() {
        return drawerDisabled;
    }

    /**
     * An enabled drawer shows the hamburger and opens by swipe; a disabled one shows the up arrow and
     * opens by swipe only while swipeWhenDisabled is set.
     */
    public void setDrawerEnabled(boolean enabled) {
        drawerDisabled = !enabled;
        drawerToggle.setDrawerIndicatorEnabled(enabled);
        updateLockMode();
    }

    public void setSwipeWhenDisabled(boolean swipeWhenDisabled) {
        this.swipeWhenDisabled = swipeWhenDisabled;
        updateLockMode();
    }

    private void updateLockMode() {
        drawerLayout.setDrawerLockMode(!drawerDisabled || swipeWhenDisabled
                ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void setActiveItem(String tag) {
        activeTag = tag;
        if (menuProvider != null) {
            menuProvider.updateSelectedItem(tag);
        }
    }

    /**
     * A null title leaves the action bar showing the activity's title.
     */
    public void setTitle(String title) {
        if (title != null) {
            activity.setTitle(title);
        }
    }

    public void forceUpdate() {
        if (menuProvider != null) {
            menuProvider.prepareMenu(activity);
            menuProvider.updateSelectedItem(activeTag);
        }
        drawerToggle.syncState();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The home button opens and closes an enabled drawer; on a disabled one it is left to the
     * activity (up navigation).
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        return !drawerDisabled && drawerToggle.onOptionsItemSelected(item);
    }
}
