package de.talnolor.app.menu.navigationactions;

import de.talnolor.android.R;

/**
 * Shows the network maps (line plans), filtered by the groups named in NETWORKMAP_GROUP_FILTER_NET.
 */
public final class NetworkMaps extends BaseNetworkMapAction {

    public static final NetworkMaps INSTANCE = new NetworkMaps();

    public NetworkMaps() {
        super("networkmaps", R.string.haf_nav_title_network_map, R.drawable.haf_menu_tripmap,
                "NETWORKMAP_GROUP_FILTER_NET", true);
    }
}
