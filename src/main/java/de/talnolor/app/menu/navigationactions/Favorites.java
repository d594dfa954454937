/*
 * Pushes the history tabs screen onto the bottom stack under the favorites tag. It also declares
 * itself a top-level action.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;

import app.history.screen.HistoryTabsFragment;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;

/**
 * Navigation action to show the favorites screen on a stack.
 */
public final class Favorites extends DefaultStackNavigationAction {
    public static final Favorites INSTANCE = new Favorites();

    public Favorites() {
        super("favorites", R.string.haf_nav_title_favorites, de.talnolor.android.R.drawable.haf_menu_favorites);
    }

    @Override
    public ScreenFragment createScreen(FragmentActivity activity) {
        // A new HistoryTabsFragment is built on every call.
        return new HistoryTabsFragment();
    }

    @Override
    public boolean isTopLevel() {
        return true;
    }
}
