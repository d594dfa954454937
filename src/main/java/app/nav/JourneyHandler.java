package app.nav;

import app.data.push.Journey;
import app.data.push.Stop;

/**
 * Handles/Opens a given {@link Journey}.
 */
public interface JourneyHandler {

    /**
     * The shown implementation requires journey to be non-null but passes stop through unchecked.
     */
    void handleJourney(Journey journey, Stop stop);

}
