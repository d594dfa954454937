/*
 * Pushes the home screen onto the bottom stack. The screen is given the hosting activity as its
 * app context provider.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;

import app.navigation.AppContextProvider;
import app.home.screen.HomeFragment;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;

/**
 * Navigation action to start the home screen on a stack.
 */
public final class Home extends DefaultStackNavigationAction {
    public static final Home INSTANCE = new Home();

    public Home() {
        super("home", R.string.haf_nav_title_home, de.talnolor.android.R.drawable.haf_menu_home);
    }

    @Override
    public ScreenFragment createScreen(FragmentActivity activity) {
        // The activity must implement AppContextProvider; any other FragmentActivity makes this
        // cast throw ClassCastException.
        return new HomeFragment((AppContextProvider) activity);
    }
}
