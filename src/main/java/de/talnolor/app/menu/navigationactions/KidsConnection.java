/*
 * Menu entry tagged "calrotro_connection" that opens a DialRequestFragment through the stack
 * behaviour, using the planner title and icon.
 */
package de.talnolor.app.menu.navigationactions;

import app.dial.screen.DialRequestFragment;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;

import androidx.fragment.app.FragmentActivity;

public final class KidsConnection extends DefaultStackNavigationAction {

    public static final KidsConnection INSTANCE = new KidsConnection();

    public KidsConnection() {
        super("calrotro_connection", R.string.haf_nav_title_planner, R.drawable.haf_menu_planner);
    }

    /**
     * A new fragment is created on every call, so no state carries over between openings.
     */
    @Override
    public ScreenFragment createScreen(FragmentActivity activity) {
        return new DialRequestFragment();
    }


}
