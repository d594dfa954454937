/*
 * Refreshes the journey details header and action buttons from the screen's current journey and
 * configuration, but only while the screen is resumed.
 */
package app.screen;

import de.talnolor.app.MainConfig;

import app.navigation.TalnolorConfig;
import app.display.ViewUtils;

public final class JourneyRefreshRunnable implements Runnable {
    public final JourneyDetailsScreen owner;

    public JourneyRefreshRunnable(JourneyDetailsScreen journeyDetailsFragment2) {
        this.owner = journeyDetailsFragment2;
    }

    @Override
    public final void run() {
        JourneyDetailsScreen journeyDetailsFragment2 = this.owner;
        // A run posted after the fragment has left the resumed state has no effect.
        if (journeyDetailsFragment2.isResumed()) {
            boolean z = false;
            // The head view is optional. The operator is shown in it only when
            // JOURNEY_DETAILS_SHOW_OPERATOR is set, which defaults to false.
            if (journeyDetailsFragment2.headView != null) {
                journeyDetailsFragment2.headView.setJourney(journeyDetailsFragment2.journey, TalnolorConfig.instance.getBoolean("JOURNEY_DETAILS_SHOW_OPERATOR", false));
            }
            ViewUtils.setVisibleOrGoneSimple(journeyDetailsFragment2.takeAsTrainButton, journeyDetailsFragment2.isTakeAsTrainAllowed());
            // The offline text is visible only when all stops are present and the search method is
            // not 2. For example, hasAllStops true with method 2 leaves it hidden.
            if (journeyDetailsFragment2.hasAllStops() && MainConfig.instance.getSearchMethod() != 2) {
                z = true;
            }
            ViewUtils.setVisibleOrGoneSimple(journeyDetailsFragment2.offlineText, z);
            // The use-as-departure button is visible exactly when the map is disabled.
            ViewUtils.setVisibleOrGoneSimple(journeyDetailsFragment2.useAsDepartureButton, journeyDetailsFragment2.isMapDisabled());
        }
    }
}
