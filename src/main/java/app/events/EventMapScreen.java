/*
 * Map screen for events that adds an event list flyout ahead of the standard map flyouts. When a
 * location is tapped, the provider reads the map view model's location stores and keeps those
 * whose focus state is not dirty. It takes the last of them in iteration order and asks it for the
 * stations at that location. Any stations found are shown through an EventListAdapter whose rows
 * open the event details screen.
 */
package app.events;

import android.content.Context;
import android.os.Bundle;

import app.data.push.LocationStore;
import app.data.push.Station;
import app.map.overlay2.MapConfigRegistry;
import app.map.flyout.FlyoutContent;
import app.map.flyout.FlyoutContentProvider;
import app.map.focus.FocusState;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.ui.view.CustomListView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EventMapScreen extends MapScreen {

    /**
     * Uses the events map configuration when valid, otherwise the default one, and labels the
     * screen as event details.
     */
    public static final EventMapScreen create(Context context) {
        EventMapScreen screen = new EventMapScreen();
        String config = MapConfigRegistry.isValidConfig(context, "events", 0, 4) ? "events" : "default";
        screen.setArguments(MapScreen.createArguments(config, 0, true, MainConfig.instance.isDetailedFlyoutEnabled(), "event_details"));
        return screen;
    }

    /**
     * The "event" type also serves as the content URL reported for the flyout.
     */
    public final class EventListItem extends FlyoutContent {
        public final String type = "event";

        public EventListItem(List<? extends Station> events) {
            this(events, new CustomListView(EventMapScreen.this.getContext()));
        }

        // the list view has to exist before the flyout content is created around it
        private EventListItem(List<? extends Station> events, CustomListView listView) {
            super(listView);

            EventListAdapter adapter = new EventListAdapter(listView.getContext());
            adapter.events = (List<Station>) events;
            adapter.refresh();
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((parent, view, position) ->
                    EventDetailsFragment.openEventDetails(EventMapScreen.this.requireActivity(), EventMapScreen.this.getViewNavigator(), view));
        }

        @Override
        public String getContentUrl() {
            return type;
        }
    }

    /**
     * Unlike create above, this factory labels the screen as the overview unless details is
     * requested.
     */
    public static final class EventScreenFactory {
        public static final EventMapScreen create(Context context) {
            EventMapScreen fragment = new EventMapScreen();
            fragment.setArguments(EventScreenFactory.createArguments(context, false));
            return fragment;
        }

        /**
         * For example, details=false yields the "event_overview" label and details=true yields
         * "event_details"; the configuration key uses the same fallback as create.
         */
        public static final Bundle createArguments(Context context, boolean details) {
            String configKey = MapConfigRegistry.isValidConfig(context, "events", 0, 4) ? "events" : "default";
            return MapScreen.createArguments(configKey, 0, true, MainConfig.instance.isDetailedFlyoutEnabled(), details ? "event_details" : "event_overview");
        }
    }

    @Override
    public List<FlyoutContentProvider> createFlyoutProviders(Location tappedLocation) {
        // The provider computes its events when it is constructed, during this call, not when
        // createContent is later called.
        List<FlyoutContentProvider> eventItems = CoroutineUtils.listOf(new FlyoutContentProvider() {
            public final List<Station> events;

            {
                // only location stores whose focus state is not dirty are considered
                HashMap<LocationStore, FocusState> locations = (HashMap<LocationStore, FocusState>) (HashMap) EventMapScreen.this.getMapViewModel().mapDataStore.mapData.getValue();
                LocationStore selected = null;
                if (locations != null) {
                    LinkedHashMap<LocationStore, FocusState> activeLocations = new LinkedHashMap<>();
                    for (Map.Entry<LocationStore, FocusState> entry : locations.entrySet()) {
                        if (!entry.getValue().dirty) {
                            activeLocations.put(entry.getKey(), entry.getValue());
                        }
                    }
                    // the last active store is the selected one
                    for (LocationStore store : activeLocations.keySet()) {
                        // The entries come from a HashMap, so "last" follows that map's iteration
                        // order, which the LinkedHashMap preserves, not the order of registration.
                        selected = store;
                    }
                }

                List<Station> found = null;
                if (selected != null) {
                    List<Station> stations = selected.findStations(tappedLocation);
                    // An empty station list is treated like no result, so no empty flyout content
                    // is built.
                    if (stations != null && !stations.isEmpty()) {
                        found = stations;
                    }
                }
                events = found;
            }

            @Override
            public FlyoutContent createContent() {
                return events == null ? null : new EventListItem(events);
            }
        });
        // Event content is listed before the inherited providers for the same tapped location.
        return kotlin.collections.CollectionsKt.plus(eventItems, super.createFlyoutProviders(tappedLocation));
    }
}
