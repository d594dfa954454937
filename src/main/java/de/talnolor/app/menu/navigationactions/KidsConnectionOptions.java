/*
 * Menu entry tagged "calrotro_conn_options" that opens a ConnectionDetailsFragment driven by the
 * shared RequestDispatcher, using the same title and icon resources as KidsFavorites.
 */
package de.talnolor.app.menu.navigationactions;

import app.conn.search.RequestDispatcher;
import app.cache.details.ConnectionDetailsFragment;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;

import androidx.fragment.app.FragmentActivity;

public final class KidsConnectionOptions extends DefaultStackNavigationAction {

    public static final KidsConnectionOptions INSTANCE = new KidsConnectionOptions();

    public KidsConnectionOptions() {
        super("calrotro_conn_options", R.string.haf_nav_title_calrotro_favorites, de.talnolor.android.R.drawable.haf_menu_favorites);
    }

    @Override
    public ScreenFragment createScreen(FragmentActivity activity) {
        // The second constructor argument is null here, and every call creates a new fragment.
        return new ConnectionDetailsFragment(RequestDispatcher.INSTANCE, null);
    }
}
