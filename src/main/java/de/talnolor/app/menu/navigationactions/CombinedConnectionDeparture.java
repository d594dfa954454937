/*
 * Navigation action that pushes a fresh CombinedConnectionDepartureScreen onto the bottom stack,
 * with the combined connection and departure title and the planner icon.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;

import app.cache.details.CombinedConnectionDepartureScreen;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;

public final class CombinedConnectionDeparture extends DefaultStackNavigationAction {
    /**
     * Shared instance; the class is final and takes no state, so one object can serve every menu
     * that lists this action.
     */
    public static final CombinedConnectionDeparture INSTANCE = new CombinedConnectionDeparture();

    public CombinedConnectionDeparture() {
        super("combined_conn_dep", R.string.haf_nav_title_combined_con_dep, R.drawable.haf_menu_planner);
    }

    @Override
    public ScreenFragment createScreen(FragmentActivity activity) {
        return new CombinedConnectionDepartureScreen();
    }
}
