/*
 * Menu entry tagged "login" with icon resource 0 that opens a LoginFragment on its stack.
 */
package de.talnolor.app.menu.navigationactions;

import app.login.LoginFragment;
import app.navigation.AppContextProvider;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;

import androidx.fragment.app.FragmentActivity;

public final class Login extends DefaultStackNavigationAction {

    public static final Login INSTANCE = new Login();

    public Login() {
        super("login", R.string.haf_nav_title_login, 0);
    }

    @Override
    public ScreenFragment createScreen(FragmentActivity activity) {
        // The cast requires the hosting activity to implement AppContextProvider; any other
        // activity throws ClassCastException here.
        return new LoginFragment((AppContextProvider) activity);
    }

}
