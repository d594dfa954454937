/*
 * Click handler for taking a journey as my train. It publishes the screen's journey to
 * SharedStore, then either opens the stop sequence or hides the navigator and replaces the screen
 * with a MyTrainSearchScreen for that journey.
 */
package app.screen;

import android.view.View;

import app.navigation.TalnolorConfig;
import app.state.SharedStore;

import de.talnolor.app.menu.navigationactions.MyTrain;
import de.talnolor.app.screennavigation.ScreenNavigation;

public final class MyTrainClickListener implements View.OnClickListener {
    public final JourneyDetailsScreen owner;

    public MyTrainClickListener(JourneyDetailsScreen journeyDetailsFragment2) {
        this.owner = journeyDetailsFragment2;
    }

    @Override
    public final void onClick(View view) {
        JourneyDetailsScreen journeyDetailsFragment2 = this.owner;
        // The journey is stored before the branch, so both paths see the same shared value.
        SharedStore.journey = journeyDetailsFragment2.journey;
        // TRAININFO_TAKE_AS_MY_TRAIN_SETS_START defaults to false, so the replace path is taken
        // unless that key is configured.
        if (TalnolorConfig.instance.getBoolean("TRAININFO_TAKE_AS_MY_TRAIN_SETS_START", false)) {
            journeyDetailsFragment2.openStopSequence();
        } else {
            ((ScreenNavigation) journeyDetailsFragment2.getViewNavigator()).hide();
            ((ScreenNavigation) journeyDetailsFragment2.getViewNavigator()).replaceScreen(new MyTrainSearchScreen(journeyDetailsFragment2.journey), MyTrain.INSTANCE, 12);
        }
    }
}
