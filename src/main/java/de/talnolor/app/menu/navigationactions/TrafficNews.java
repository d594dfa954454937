package de.talnolor.app.menu.navigationactions;

import de.talnolor.android.R;

/**
 * Shows the traffic news map: a map stack with the "trafficnews" map configuration.
 */
public final class TrafficNews extends MapNavigationAction {

    public static final TrafficNews INSTANCE = new TrafficNews();

    public TrafficNews() {
        super("trafficnews", R.string.haf_nav_title_trafficnews, R.drawable.haf_menu_trafficstatus, "trafficnews");
    }
}
