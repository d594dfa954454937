/*
 * Top-level entry tagged "settings" that opens a new SettingsFragment on its stack.
 */
package de.talnolor.app.menu.navigationactions;

import app.screen.SettingsFragment;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;

import androidx.fragment.app.FragmentActivity;

public final class Settings extends DefaultStackNavigationAction {

    public static final Settings INSTANCE = new Settings();

    public Settings() {
        super("settings", R.string.haf_nav_title_settings, de.talnolor.android.R.drawable.haf_menu_settings);
    }

    @Override
    public ScreenFragment createScreen(FragmentActivity activity) {
        return new SettingsFragment();
    }

    /**
     * Always true, so the settings entry counts as top-level whatever the inherited rule returns.
     */
    @Override
    public boolean isTopLevel() {
        return true;
    }

}
