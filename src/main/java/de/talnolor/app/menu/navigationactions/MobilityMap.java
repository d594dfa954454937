package de.talnolor.app.menu.navigationactions;

import de.talnolor.android.R;

/**
 * Shows the mobility map (vehicles and stations around the user): a map stack with the "mobilitymap" map configuration.
 */
public final class MobilityMap extends MapNavigationAction {

    public static final MobilityMap INSTANCE = new MobilityMap();

    public MobilityMap() {
        super("mobilitymap", R.string.haf_nav_title_mobilitymap, R.drawable.haf_menu_tripmap, "mobilitymap");
    }
}
