/*
 * Menu entry tagged "logout" that shows a LogoutDialog over the current activity instead of
 * navigating to a screen.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.activity.ComponentActivity;

import app.login.LogoutDialog;
import app.navigation.ViewNavigator;

import de.talnolor.common.R;

public final class Logout extends DefaultNavigationAction {

    public static final Logout INSTANCE = new Logout();

    public Logout() {
        // mask 4: the icon takes its default value
        super("logout", R.string.haf_nav_title_logout, 0, 4, null);
    }

    @Override
    public void execute(ComponentActivity activity, ViewNavigator screenNavigation) {
        // A new dialog is built on every tap, and the navigator is left unused.
        new LogoutDialog(activity).show();
    }
}
