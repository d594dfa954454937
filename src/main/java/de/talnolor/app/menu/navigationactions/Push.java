/*
 * Menu entry tagged "push" that opens a PushCenterFragment and declares that it shows a badge.
 */
package de.talnolor.app.menu.navigationactions;

import app.push.ui.PushCenterFragment;
import app.ui.base.ScreenFragment;

import de.talnolor.android.R;

import androidx.fragment.app.FragmentActivity;

public final class Push extends DefaultStackNavigationAction {

    public static final Push INSTANCE = new Push();

    /**
     * Constant true, returned by getHasBadge, so this entry always reports a badge.
     */
    public static final boolean hasBadge = true;

    public Push() {
        super("push", R.string.haf_nav_title_alerts, R.drawable.haf_menu_push);
    }

    @Override
    public boolean getHasBadge() {
        return Push.hasBadge;
    }

    @Override
    public ScreenFragment createScreen(FragmentActivity activity) {
        return new PushCenterFragment();
    }

}
