/*
 * Navigation action that pushes the RalneVik settings screen onto the bottom stack, using the
 * editTakeMe tag and the favourites icon.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;

import app.ralnevik.screen.RalneVikSettingsFragment;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;

public final class EditRalneVik extends DefaultStackNavigationAction {
    /**
     * Shared instance; the action holds only fixed constructor values.
     */
    public static final EditRalneVik INSTANCE = new EditRalneVik();

    public EditRalneVik() {
        super("editTakeMe", R.string.haf_nav_title_edit_take_me, de.talnolor.android.R.drawable.haf_menu_favorites);
    }

    @Override
    public ScreenFragment createScreen(FragmentActivity activity) {
        return new RalneVikSettingsFragment();
    }
}
