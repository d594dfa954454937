/*
 * Adds one journey's marker to the live map as a deferred Runnable, using the fetch loop's
 * manager, the marker parameters and the journey. It does nothing unless the live map is active
 * and its map fragment is attached. When it runs, it stores the new marker in the manager's
 * markers map under the given key, replacing any earlier entry for that key.
 */
package app.map.overlay3;

import de.talnolor.data.MatchingJourney;
import de.talnolor.maps.NearbyJourneyParams;
import de.talnolor.maps.marker.MapMarker;

public final class AddJourneyMarkerTask implements Runnable {
    public final LiveMapManager.JourneyFetchLoop owner;
    public final NearbyJourneyParams params;
    public final MatchingJourney journey;
    public final String key;
    public final int zIndex;
    public final boolean selected;

    public AddJourneyMarkerTask(LiveMapManager.JourneyFetchLoop owner, NearbyJourneyParams params, MatchingJourney journey, String key, int zIndex, boolean selected) {
        this.owner = owner;
        this.params = params;
        this.journey = journey;
        this.key = key;
        this.zIndex = zIndex;
        this.selected = selected;
    }

    @Override
    public final void run() {
        LiveMapManager.JourneyFetchLoop loop = this.owner;
        NearbyJourneyParams params = this.params;
        MatchingJourney journey = this.journey;
        String key = this.key;
        int index = this.zIndex;
        boolean selected = this.selected;
        if (loop.manager.isLiveMapActive() && loop.manager.mapComponent.getMapFragment().isAdded()) {
            MapMarker marker = loop.manager.mapComponent.addMarker(params);
            LiveMapManager.setMarkerInfoVisibility(loop.manager, marker);
            // The journey heading goes through the manager's bearingFromIndex and is then offset
            // by 45 degrees to give the marker rotation.
            marker.setRotation(loop.manager.bearingFromIndex(journey.getHeading()) - 45.0f);
            LiveMapManager liveMapManager = loop.manager;
            boolean visible;
            // While a refresh is pending, a new marker is shown only if its key equals the
            // selected id, and a null selected id hides it. With no refresh pending the marker is
            // shown.
            if (liveMapManager.pendingRefresh) {
                String selectedId = liveMapManager.selectedId;
                visible = selectedId != null && selectedId.equals(key);
            } else {
                visible = true;
            }
            marker.setVisible(visible);
            // each position adds 1/256 to the base z-index
            marker.setZIndex(index * 0.00390625f + params.getZIndex());
            marker.setSelected(selected, loop.manager.context);
            loop.manager.markers.put(key, marker);
        }
    }
}
