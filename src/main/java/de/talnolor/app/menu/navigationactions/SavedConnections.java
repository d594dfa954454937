/*
 * Menu entry tagged "saved_connections" that opens a SavedConnectionsFragment on its stack, shown
 * with the tripmap icon.
 */
package de.talnolor.app.menu.navigationactions;

import app.history.screen.SavedConnectionsFragment;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;

import androidx.fragment.app.FragmentActivity;

public final class SavedConnections extends DefaultStackNavigationAction {

    public static final SavedConnections INSTANCE = new SavedConnections();

    public SavedConnections() {
        super("saved_connections", R.string.haf_nav_title_saved_connections, de.talnolor.android.R.drawable.haf_menu_tripmap);
    }

    /**
     * Creates a new fragment on every call, so each opening rebuilds the list screen.
     */
    @Override
    public ScreenFragment createScreen(FragmentActivity activity) {
        return new SavedConnectionsFragment();
    }
}
