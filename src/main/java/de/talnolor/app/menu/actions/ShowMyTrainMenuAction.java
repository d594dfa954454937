package de.talnolor.app.menu.actions;

import de.talnolor.android.R;
import de.talnolor.app.menu.navigationactions.MyTrain;

/**
 * Switches from the trip planner to "my train".
 */
public class ShowMyTrainMenuAction extends ShowStackMenuAction {

    public ShowMyTrainMenuAction(ViewNavigationProvider provider) {
        super(provider, MyTrain.INSTANCE, R.string.haf_nav_title_mytrain, R.drawable.haf_menu_mytrain);
    }
}
