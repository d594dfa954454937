package de.talnolor.app.menu.navigationactions;

import de.talnolor.android.R;

/**
 * Shows the live map (vehicles moving on their lines): a map stack with the "livemap" map configuration.
 */
public final class LiveMap extends MapNavigationAction {

    public static final LiveMap INSTANCE = new LiveMap();

    public LiveMap() {
        super("livemap", R.string.haf_nav_title_livemap, R.drawable.haf_menu_tripmap, "livemap");
    }
}
