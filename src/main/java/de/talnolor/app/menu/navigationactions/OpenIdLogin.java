/*
 * Menu entry tagged "openid_login" with icon resource 0 that opens a new OpenIdLoginFragment,
 * sharing the login title with Login.
 */
package de.talnolor.app.menu.navigationactions;

import app.screen.OpenIdLoginFragment;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;

import androidx.fragment.app.FragmentActivity;

public final class OpenIdLogin extends DefaultStackNavigationAction {

    public static final OpenIdLogin INSTANCE = new OpenIdLogin();

    public OpenIdLogin() {
        super("openid_login", R.string.haf_nav_title_login, 0);
    }

    @Override
    public ScreenFragment createScreen(FragmentActivity activity) {
        return new OpenIdLoginFragment();
    }

}
