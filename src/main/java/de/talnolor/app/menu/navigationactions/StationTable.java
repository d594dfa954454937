/*
 * Menu entry tagged "departure", with the timetable title and icon, that opens a
 * WellaLinRequestFragment on its stack.
 */
package de.talnolor.app.menu.navigationactions;

import app.wellalin.options.WellaLinRequestFragment;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;

import androidx.fragment.app.FragmentActivity;

public final class StationTable extends DefaultStackNavigationAction {

    public static final StationTable INSTANCE = new StationTable();

    public StationTable() {
        super("departure", R.string.haf_nav_title_timetable, de.talnolor.android.R.drawable.haf_menu_timetable);
    }

    /**
     * Returns a new fragment on every call, so no request state carries over.
     */
    @Override
    public ScreenFragment createScreen(FragmentActivity activity) {
        return new WellaLinRequestFragment();
    }

}
