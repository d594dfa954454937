/*
 * Handles map click events for the live map. A click on a journey looks up that journey's marker
 * by its journey id. When multi-train click is enabled, it also gathers the other journey markers
 * whose current screen position lies within the touch slop of the clicked one. One match opens
 * that journey directly. Several matches open a chooser dialog that TrainChooseListener answers,
 * and no match clears the selection and requests a refresh. After any journey event the redraw
 * loop is woken. A short click on the map itself refreshes and, with auto-refresh on, drops the
 * selection.
 */
package app.map.overlay3;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewConfiguration;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import app.data.push.CalendarDate;
import app.display.ProductIcon;

import de.talnolor.android.map.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.MatchingJourney;
import de.talnolor.maps.NearbyJourneyParams;
import de.talnolor.maps.events.GeoEvent;
import de.talnolor.maps.events.JourneyGeoEvent;
import de.talnolor.maps.events.MapClickEvent;
import de.talnolor.maps.marker.MapMarker;
import de.talnolor.maps.pojo.LiveMap;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class JourneyClickObserver implements Observer {
    public final LiveMapManager controller;

    public JourneyClickObserver(LiveMapManager controller) {
        this.controller = controller;
    }

    @Override
    public final void onChanged(Object event) {
        LiveMapManager manager = this.controller;
        GeoEvent geoEvent = (GeoEvent) event;
        if (geoEvent instanceof JourneyGeoEvent) {
            NearbyJourneyParams clickedJourneyParams;
            LiveMap liveMap;
            MatchingJourney journey = ((JourneyGeoEvent) geoEvent).getJourney();
            // A journey without a handle is treated like a miss, so there is nothing to select and
            // the flow falls through to clearing the selection.
            if (journey == null || journey.getHandle() == null) {
                clickedJourneyParams = null;
            } else {
                MapMarker mapMarker = (MapMarker) manager.markers.get(manager.journeyId(journey));
                if (mapMarker != null) {
                    clickedJourneyParams = mapMarker.getJourneyParams();
                } else {
                    clickedJourneyParams = null;
                }
            }
            liveMap = manager.mapConfiguration.getLiveMapConfiguration();
            if (liveMap != null && liveMap.getMultiTrainClick()) {
                List<NearbyJourneyParams> clickedJourneyParamsList = new LinkedList<>();
                if (clickedJourneyParams != null) {
                    // A single timestamp is used for the clicked journey and for every other
                    // journey, so all positions are compared at the same instant.
                    long baseTime = new CalendarDate().getTimeInMillis();
                    Iterable<MapMarker> markers = manager.markers.values();
                    clickedJourneyParamsList.add(clickedJourneyParams);
                    GeoPoint clickedMarkerPosition = clickedJourneyParams.getJourney().getCurrentPos(baseTime, null, true);
                    if (clickedMarkerPosition != null) {
                        Point clickedPoint = manager.mapComponent.toPixels(clickedMarkerPosition, null);
                        if (clickedPoint != null) {
                            int i = ViewConfiguration.get(manager.context).getScaledTouchSlop();
                            // With a slop of 8 px and a clicked point of (100, 200), the rect
                            // spans (92, 192) to (108, 208). Rect.contains treats the right and
                            // bottom edges as outside, so a marker at x = 108 is not counted.
                            Rect clickedRect = new Rect(clickedPoint.x - i, clickedPoint.y - i, clickedPoint.x + i, clickedPoint.y + i);
                            // collect the other journeys whose markers lie within the touch slop of the clicked one
                            for (MapMarker marker2 : markers) {
                                if (!(marker2.getJourneyParams() == null || marker2.getJourneyParams().getJourney() == null)) {
                                    NearbyJourneyParams otherJourneyParams = marker2.getJourneyParams();
                                    MatchingJourney otherJourney = otherJourneyParams.getJourney();
                                    // The clicked journey is already first in the list, so
                                    // comparing by identity keeps it from being added a second
                                    // time.
                                    if (otherJourneyParams != clickedJourneyParams) {
                                        clickedMarkerPosition = otherJourney.getCurrentPos(baseTime, null, true);
                                        if (clickedMarkerPosition != null) {
                                            Point otherPosition = manager.mapComponent.toPixels(clickedMarkerPosition, null);
                                            if (otherPosition != null) {
                                                if (clickedRect.contains(otherPosition.x, otherPosition.y)) {
                                                    clickedJourneyParamsList.add(otherJourneyParams);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // With multi-train click on and no clicked params, the list stays empty and the
                // final branch clears the selection.
                if (clickedJourneyParamsList.size() == 1) {
                    manager.showNearbyJourneys((NearbyJourneyParams) clickedJourneyParamsList.get(0));
                    manager.selectedId = manager.journeyId(((NearbyJourneyParams) clickedJourneyParamsList.get(0)).getJourney());
                } else if (clickedJourneyParamsList.size() > 1) {
                    AlertDialog.Builder chooseBuilder = new AlertDialog.Builder(manager.context);
                    List<Map<String, String>> items = new LinkedList<>();
                    for (NearbyJourneyParams nearbyParams : clickedJourneyParamsList) {
                        MatchingJourney itemJourney = nearbyParams.getJourney();
                        Map<String, String> item = new HashMap<>();
                        // Both values are stored as strings because SimpleAdapter binds them by
                        // key. The "img" string holds the drawable resource id, which the adapter
                        // sets on the icon view.
                        item.put("img", "" + new ProductIcon(manager.context, itemJourney).getDrawableResId());
                        item.put("txt", "" + itemJourney.getName());
                        items.add(item);
                    }
                    // The "img" and "txt" keys map in order onto the icon and text views of each
                    // list row.
                    SimpleAdapter adapter = new SimpleAdapter(manager.context, items, R.layout.haf_livemap_trainchoose_list_item, new String[]{"img", "txt"}, new int[]{R.id.livemap_trainchoose_list_icon, R.id.livemap_trainchoose_list_text});
                    // The listener gets the same list the rows were built from, so the clicked row
                    // index selects the matching journey.
                    chooseBuilder.setAdapter(adapter, new TrainChooseListener(manager, clickedJourneyParamsList)).setCancelable(true).create().show();
                } else {
                    manager.mapViewModel.setSelectedJourney(null);
                    manager.requestRefresh();
                }
            } else if (!(journey == null || clickedJourneyParams == null)) {
                manager.showNearbyJourneys(clickedJourneyParams);
                manager.selectedId = manager.journeyId(journey);
            } else {
                manager.mapViewModel.setSelectedJourney(null);
                manager.requestRefresh();
            }
            // The redraw loop is woken so that the new selection state shows up on the markers
            // right away.
            manager.redrawScheduler.wake();
        } else if ((geoEvent instanceof MapClickEvent) && !((MapClickEvent) geoEvent).isLong()) {
            manager.requestRefresh();
            // The flag is cleared after the refresh request, so that the next marker pass shows
            // all markers again and not only the selected one.
            manager.pendingRefresh = false;
            if (manager.autoRefresh) {
                manager.mapViewModel.select(null);
                manager.mapViewModel.setSelectedJourney(null);
            }
        }
    }
}
