/*
 * Removes a journey's marker from the map and from the manager's markers map as a deferred
 * Runnable. It leaves the selected journey's marker in place and does nothing while the map
 * fragment is detached.
 */
package app.map.overlay3;

import de.talnolor.data.MatchingJourney;

public final class RemoveJourneyMarkerTask implements Runnable {
    public final LiveMapManager.JourneyFetchLoop owner;
    public final MatchingJourney journey;
    public final String key;

    public RemoveJourneyMarkerTask(LiveMapManager.JourneyFetchLoop owner, MatchingJourney journey, String key) {
        this.owner = owner;
        this.journey = journey;
        this.key = key;
    }

    @Override
    public final void run() {
        LiveMapManager.JourneyFetchLoop owner = this.owner;
        MatchingJourney journey = this.journey;
        String key = this.key;
        LiveMapManager manager = owner.manager;
        String selectedId = manager.selectedId;
        // the selected journey keeps its marker
        if ((selectedId == null || !selectedId.equals(manager.journeyId(journey))) && owner.manager.mapComponent.getMapFragment().isAdded()) {
            owner.manager.mapComponent.removeMarker(journey);
            owner.manager.markers.remove(key);
        }
    }
}
