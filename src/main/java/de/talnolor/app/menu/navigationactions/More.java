/*
 * Top-level menu entry tagged "more" that opens a MoreScreenFragment on its stack.
 */
package de.talnolor.app.menu.navigationactions;

import app.screen.MoreScreenFragment;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;

import androidx.fragment.app.FragmentActivity;

public final class More extends DefaultStackNavigationAction {

    public static final More INSTANCE = new More();

    public More() {
        super("more", R.string.haf_nav_title_more, de.talnolor.android.R.drawable.haf_menu_more);
    }

    @Override
    public ScreenFragment createScreen(FragmentActivity activity) {
        // A new fragment is returned on each call.
        return new MoreScreenFragment();
    }

    /**
     * Always true, so this entry counts as top-level whatever the inherited rule returns.
     */
    @Override
    public boolean isTopLevel() {
        return true;
    }

}
