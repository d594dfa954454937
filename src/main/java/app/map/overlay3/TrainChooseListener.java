/*
 * Answers a tap in the train chooser dialog by selecting the tapped journey. The chosen journey's
 * nearby details are shown, its id becomes the selected id, and the redraw loop is woken.
 */
package app.map.overlay3;

import android.content.DialogInterface;

import de.talnolor.maps.NearbyJourneyParams;

import java.util.List;

public final class TrainChooseListener implements DialogInterface.OnClickListener {
    public final LiveMapManager controller;
    public final List journeys;

    public TrainChooseListener(LiveMapManager controller, List journeys) {
        this.controller = controller;
        this.journeys = journeys;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LiveMapManager manager = this.controller;
        List itemList = this.journeys;
        // The dialog passes negative values for its buttons and non-negative values for list rows,
        // so only an index inside the list selects a journey. Any other value does nothing.
        if (!(which < 0 || which >= itemList.size())) {
            NearbyJourneyParams params = (NearbyJourneyParams) itemList.get(which);
            manager.showNearbyJourneys(params);
            manager.selectedId = manager.journeyId(params.getJourney());
            manager.redrawScheduler.wake();
        }
    }
}
