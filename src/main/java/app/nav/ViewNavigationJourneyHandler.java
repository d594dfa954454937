package app.nav;

import app.data.push.Journey;
import app.data.push.Stop;
import app.navigation.ScreenNavigation2;
import app.screen.JourneyDetailsScreen;

import kotlin.jvm.internal.Intrinsics;

/**
 * Implementation of {@link JourneyHandler} using {@link ScreenNavigation2}.
 */
public final class ViewNavigationJourneyHandler implements JourneyHandler {

    public final ScreenNavigation2 viewNavigation;

    public ViewNavigationJourneyHandler(ScreenNavigation2 viewNavigation) {
        Intrinsics.checkNotNullParameter(viewNavigation, "viewNavigation");

        this.viewNavigation = viewNavigation;
    }

    @Override
    public void handleJourney(Journey journey, Stop stop) {
        Intrinsics.checkNotNullParameter(journey, "journey");

        // stop is not null-checked and reaches the fragment as given. A new fragment is built on
        // each call.
        JourneyDetailsScreen details = new JourneyDetailsScreen(journey, stop);
        // Uses the same showView argument 7 as RequestNavigationHandler.
        this.viewNavigation.showView(details, 7);
    }

}
