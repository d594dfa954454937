/*
 * Opens a journey details screen for a journey and a stop through the view navigator, passing 7 as
 * the request handler does.
 */
package app.nav;

import app.data.push.Journey;
import app.data.push.Stop;
import app.navigation.ViewNavigator;
import app.screen.JourneyDetailsScreen;

import kotlin.jvm.internal.Intrinsics;

/**
 * Implementation of {@link JourneyHandler} using {@link ViewNavigator}.
 */
public final class ViewNavigationJourneyHandler implements JourneyHandler {

    public final ViewNavigator viewNavigation;

    public ViewNavigationJourneyHandler(ViewNavigator viewNavigation) {
        Intrinsics.checkNotNullParameter(viewNavigation, "viewNavigation");

        this.viewNavigation = viewNavigation;
    }

    @Override
    public void handleJourney(Journey journey, Stop stop) {
        // Only the journey is checked; stop goes to JourneyDetailsScreen as given, even when null.
        Intrinsics.checkNotNullParameter(journey, "journey");

        JourneyDetailsScreen details = new JourneyDetailsScreen(journey, stop);
        this.viewNavigation.showView(details, 7);
    }

}
