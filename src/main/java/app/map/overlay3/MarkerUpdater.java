/*
 * Runs one pass of the live-map redraw loop over all journey markers. For each marker, it computes
 * the journey's current position at one shared timestamp. A marker that is on screen while the
 * live map is active, and that passes the product check, gets its position, rotation, selection,
 * visibility and info state updated. If it is selected, its journey is posted to both selection
 * channels. Any other marker is removed from the map and from the markers map, unless its journey
 * is the selected one. The pass stops early once the loop state is flagged as stopped.
 */
package app.map.overlay3;

import app.data.push.CalendarDate;
import app.map.selection.JourneySelectionState;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.MatchingJourney;
import de.talnolor.maps.marker.MapMarker;
import de.talnolor.maps.pojo.LiveMapProduct;

import java.util.Map;

public final class MarkerUpdater implements Runnable {
    public final LiveMapManager.RedrawLoop state;

    public MarkerUpdater(LiveMapManager.RedrawLoop state) {
        LiveMapManager.RedrawLoop redrawLoop = state;
        this.state = redrawLoop;
    }

    @Override
    public void run() {
        LiveMapManager manager = this.state.manager;
        long baseTime = new CalendarDate().getTimeInMillis();
        int idx = 0;
        // The one-element array lets getCurrentPos hand back the index it used along the journey's
        // path. That index is read back right after the call to derive the marker's bearing.
        int[] indexHolder = new int[]{idx};
        for (Map.Entry<String, MapMarker> entry : manager.markers.entrySet()) {
            if (this.state.stopped) {
                break;
            }
            String key = entry.getKey();
            MapMarker value = entry.getValue();
            MapMarker marker = value;
            if (marker == null) {
                continue;
            }
            MatchingJourney journey = marker.getJourneyParams().getJourney();
            // The journey is read before the key check, so a marker whose journey params are
            // missing fails here even when its key is null.
            if (key == null) {
                continue;
            }
            LiveMapProduct product = marker.getJourneyParams().getLivemapProduct();
            GeoPoint position = journey.getCurrentPos(baseTime, indexHolder, true);
            idx = indexHolder[0];
            // If the live map is inactive or the position lies outside the view bounds, this block
            // is skipped and the removal check below decides the marker's fate.
            if (manager.isLiveMapActive() && manager.viewBounds.contains(position)) {
                // a marker of a disabled product is only kept while its journey is selected
                boolean keep = true;
                if (product != null && !product.getEnabled()) {
                    String currentSelection = manager.selectedId;
                    keep = currentSelection != null && currentSelection.equals(manager.journeyId(journey));
                }
                if (keep) {
                    LiveMapManager liveMapManager = this.state.manager;
                    // A marker the map component no longer holds as a journey marker is kept in
                    // the map, but its updates are skipped for this pass.
                    if (liveMapManager.mapComponent.hasJourneyMarker(marker)) {
                        marker.setPosition(position);
                        // The bearing is offset by -45 degrees, so a bearing of 90 gives a
                        // rotation of 45.
                        marker.setRotation(liveMapManager.bearingFromIndex(idx) + -45.0f);
                        String journeyId = liveMapManager.journeyId(journey);
                        String selectedId = liveMapManager.selectedId;
                        boolean selected = selectedId != null && selectedId.equals(journeyId);
                        marker.setSelected(selected, liveMapManager.context);
                        boolean visible;
                        // While a refresh is pending, only the selected journey's marker stays
                        // visible and every other marker is hidden.
                        if (liveMapManager.pendingRefresh) {
                            String visibleId = liveMapManager.selectedId;
                            visible = visibleId != null && visibleId.equals(journeyId);
                        } else {
                            visible = true;
                        }
                        marker.setVisible(visible);
                        LiveMapManager.setMarkerInfoVisibility(liveMapManager, marker);
                        if (selected) {
                            String currentId = liveMapManager.selectedId;
                            if (currentId != null) {
                                JourneySelectionState selection = liveMapManager.journeySelection;
                                MapMarker selectedMarker = liveMapManager.markers.get(currentId);
                                MatchingJourney selectedJourney;
                                if (selectedMarker != null) {
                                    selectedJourney = selectedMarker.getJourneyParams().getJourney();
                                } else {
                                    selectedJourney = null;
                                }
                                // Locking the selection state first and then each channel in turn
                                // keeps both channels' updates together under one lock. Both
                                // channels receive the same journey.
                                synchronized (selection) {
                                    JourneySelectionState.Channel primary = selection.primaryChannel;
                                    synchronized (primary) {
                                        primary.post(true, new JourneySelectionState.Update(selectedJourney));
                                    }
                                    JourneySelectionState.Channel secondary = selection.secondaryChannel;
                                    synchronized (secondary) {
                                        secondary.post(true, new JourneySelectionState.Update(selectedJourney));
                                    }
                                }
                            }
                        }
                    }
                    continue;
                }
            }
            LiveMapManager liveMapManager2 = this.state.manager;
            String selectedId2 = liveMapManager2.selectedId;
            // A selected journey's marker is never removed, even when it is off screen or the live
            // map is inactive.
            if (selectedId2 == null || !selectedId2.equals(liveMapManager2.journeyId(journey))) {
                liveMapManager2.mapComponent.removeMarker(journey);
                liveMapManager2.markers.remove(key);
            }
        }
    }
}
