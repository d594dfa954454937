package de.talnolor.app.menu.actions;

import de.talnolor.android.R;
import de.talnolor.app.menu.navigationactions.ConnectionSearch;

/**
 * Switches from "my train" (the train search) back to the trip planner.
 */
public class ShowTripPlannerMenuAction extends ShowStackMenuAction {

    public ShowTripPlannerMenuAction(ViewNavigationProvider provider) {
        super(provider, ConnectionSearch.INSTANCE, R.string.haf_nav_title_planner, R.drawable.haf_menu_planner);
    }
}
