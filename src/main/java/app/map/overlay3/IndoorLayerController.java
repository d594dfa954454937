/*
 * Chooses which indoor floor tile layer to draw, based on the camera and on locations that carry
 * floor data. The constructor subscribes to a LiveData list of location parameters, the view
 * model's mobility map data and its selected floor. updateFloors takes a list such as the one
 * getVisibleLocations builds and picks one location near the camera center whose floors form a
 * single group. It filters that location's floors, publishes them to the floor view model and
 * shows at most one layer through showFloorLayer. The camera, the shown layer and the last chosen
 * location are kept between calls.
 */
package app.map.overlay3;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.data.push.Floor;
import app.data.push.FloorInfo;
import app.kernel.RequestStatus;
import app.conn.search.BaseSearchService;
import app.conn.search.ConnectionSearchService;
import app.conn.search.SearchHandler;
import app.map.focus.FocusState;
import app.mellarex.MellaRexViewModel;
import app.map.layers.CustomTileUrlProvider;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;
import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.component.MapComponent;
import de.talnolor.maps.data.MapData;
import de.talnolor.maps.events.CameraEvent;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.GeoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class IndoorLayerController {
    public final Context context;
    /**
     * Latest camera state. While it is null, no locations are added by bounds, distanceToCenter
     * returns Long.MAX_VALUE and updateFloors builds no floor list.
     */
    public CameraEvent cameraEvent;
    /**
     * The floor layer currently added to mapComponent, or null; showFloorLayer keeps this field
     * and the map in step.
     */
    public CustomTileUrlProvider indoorLayer;
    /**
     * Location chosen by an earlier updateFloors call, reused as a fallback while it stays near
     * the center; volatile makes a write from one thread visible to reads on others.
     */
    public volatile Location lastLocation;
    public final MapComponent mapComponent;
    public final BaseSearchService provider;
    public final MapViewModel viewModel;
    public LocationCallback locationListener = null;
    /**
     * First connection received for each locale; later results for the same locale leave the entry
     * unchanged.
     */
    public final Map<String, Connection> venueCache = new HashMap();

    /**
     * Search callback bound to a focus state and a locale: it caches the connection, then hands
     * success or failure to the UI thread wrapped in SearchResultTask or SearchErrorTask.
     */
    public class LocationCallback extends SearchHandler {
        public final String locale;
        public final FocusState venue;

        LocationCallback(FocusState focusState, String locale) {
            this.locale = locale;
            this.venue = focusState;
        }

        @Override
        public void onConnectionRefreshed(final Connection connection, ConnectionList connectionList) {
            String str = this.locale;
            // A null locale is never cached, and the containsKey check keeps the first entry for a
            // locale.
            if (str != null && !IndoorLayerController.this.venueCache.containsKey(str)) {
                IndoorLayerController.this.venueCache.put(this.locale, connection);
            }
            AppUtils.runOnUiThread(new SearchResultTask(this, connection));
        }

        @Override
        public void onResult(final RequestStatus requestStatus) {
            AppUtils.runOnUiThread(new SearchErrorTask(this, requestStatus));
        }
    }

    public IndoorLayerController(Context context, MapViewModel mapViewModel, LiveData<Vector<LocationParams>> liveData, MapComponent mapComponent, androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        this.mapComponent = mapComponent;
        this.viewModel = mapViewModel;
        this.context = context;
        // LiveData.observe ties this observer to the lifecycle owner, so it stops receiving
        // updates once the owner is destroyed.
        liveData.observe(lifecycleOwner, new RouteListObserver(this));
        this.provider = new ConnectionSearchService(context, null);
        CoroutineUtils.observe(mapViewModel.mobilityMapData, lifecycleOwner, IndoorLayerController.class.getName(), new MobilityMapObserver(this));
        mapViewModel.selectedFloor.observe(lifecycleOwner, new SelectedRouteObserver(this));
    }

    /**
     * The old layer is removed before anything else, so this controller never has two floor layers
     * on the map; a null floor or context leaves no layer at all.
     */
    public final void showFloorLayer(Floor floor) {
        CustomTileUrlProvider customTileUrlProvider = this.indoorLayer;
        if (customTileUrlProvider != null) {
            this.mapComponent.removeLayer(customTileUrlProvider);
            this.indoorLayer = null;
        }
        if (floor == null || this.context == null) {
            return;
        }
        CustomTileUrlProvider floorLayer = new CustomTileUrlProvider(floor, this.context);
        this.indoorLayer = floorLayer;
        this.mapComponent.addLayer(floorLayer);
    }

    /**
     * Returns a copy of the given locations plus the focused connection's map-data locations that
     * lie inside the camera bounds. Without a focus entry, map data or two non-null corners, only
     * the copy is returned, and a null input gives an empty start.
     */
    public final List<LocationParams> getVisibleLocations(Vector<LocationParams> vector) {
        LinkedList linkedList = new LinkedList();
        if (vector != null) {
            linkedList.addAll(vector);
        }
        Map.Entry<Connection, FocusState> connectionEntry = this.viewModel.getConnectionEntry();
        if (connectionEntry != null) {
            MapData mapData = connectionEntry.getValue().mapData;
            if (mapData != null) {
                Vector<LocationParams> locations = mapData.getLocations();
                CameraEvent cameraEvent = this.cameraEvent;
                GeoPoint[] bounds = cameraEvent != null ? cameraEvent.getBounds() : null;
                if (bounds != null && bounds.length == 2 && bounds[0] != null && bounds[1] != null) {
                    for (LocationParams locationParams : locations) {
                        if (GeoUtils.isPointInRect(locationParams.getLocation().getPoint(), new GeoRect(bounds[1], bounds[0]))) {
                            linkedList.add(locationParams);
                        }
                    }
                }
            }
        }
        return linkedList;
    }

    /**
     * A missing point or center yields Long.MAX_VALUE, so such a location loses every strict
     * closer-than comparison and fails the 2000 limit.
     */
    public final long distanceToCenter(Location location) {
        GeoPoint point = location.getPoint();
        CameraEvent cameraEvent = this.cameraEvent;
        GeoPoint center = cameraEvent != null ? cameraEvent.getCenter() : null;
        if (point == null || center == null) {
            return Long.MAX_VALUE;
        }
        return GeoUtils.getDistance(point, center);
    }

    /**
     * Selection needs indoor support and a zoom of at least 12; otherwise floorList stays null,
     * which removes the layer, enables the map's own indoor display and posts an empty list.
     */
    public final void updateFloors(List<LocationParams> visibleLocations) {
        Context context = this.context;
        if (context == null || !AppUtils.isIndoorSupported(context)) {
            return;
        }
        List<Floor> floorList = null;
        CameraEvent currentCamera = this.cameraEvent;
        if (currentCamera != null && currentCamera.getZoom() >= 12.0f) {
            Iterator<LocationParams> iterator = visibleLocations.iterator();
            // Sub-graph index whose floors will be listed; it stays MAX_VALUE until a location is
            // chosen.
            int selectedSubGraphIndex = Integer.MAX_VALUE;
            Location location = null;
            while (iterator.hasNext()) {
                LocationParams params = iterator.next();
                if (params != null) {
                    Location candidate = params.getLocation();
                    if (candidate != null) {
                        // When there is a main mast, its floor data is read instead, and the mast
                        // becomes the candidate that may be chosen.
                        if (candidate.getMainMast() != null) {
                            candidate = candidate.getMainMast();
                        }
                        FloorInfo floorInfo = candidate.getFloorInfo();
                        if (floorInfo != null) {
                            List<Floor> floors = floorInfo.getFloors();
                            // The starting value differs from any real graph index, so the first floor
                            // always opens the first run.
                            int previousGraphIndex = Integer.MIN_VALUE;
                            int minSubGraphIndex = Integer.MAX_VALUE;
                            boolean hasFloorData = false;
                            int groupCount = 0;
                            // Example: graph indices 3,3,5 give two runs and the location is
                            // skipped; 3,5,3 gives three, since only changes between neighbouring
                            // floors count.
                            for (Floor floor : floors) {
                                if (floor != null) {
                                    int graphIndex = floor.graphIndex;
                                    if (graphIndex != previousGraphIndex) {
                                        groupCount++;
                                        previousGraphIndex = graphIndex;
                                    }
                                    minSubGraphIndex = Math.min(minSubGraphIndex, floor.subGraphIndex);
                                    // Floors whose graph and sub-graph index are both zero carry no
                                    // floor data.
                                    if (floor.graphIndex != 0 || floor.subGraphIndex != 0) {
                                        hasFloorData = true;
                                    }
                                }
                            }
                            // only locations with floor data in a single group qualify
                            if (hasFloorData && groupCount <= 1) {
                                // A location also needs a floor at the minimum sub-graph index
                                // with a non-zero order. Example: sub-graph indices 2,1,1 with
                                // orders 0,0,4 give minimum 1, and the third floor passes.
                                Iterator<Floor> floorIterator = floors.iterator();
                                boolean noActiveFloor = true;
                                while (true) {
                                    if (!floorIterator.hasNext()) {
                                        break;
                                    }
                                    Floor floor = floorIterator.next();
                                    if (floor != null && floor.subGraphIndex == minSubGraphIndex && floor.order != 0) {
                                        noActiveFloor = false;
                                        break;
                                    }
                                }
                                // prefer the qualifying location closest to the map center
                                if (!noActiveFloor && ((location == null || distanceToCenter(candidate) < distanceToCenter(location)) ? 1 : 0) != 0) {
                                    selectedSubGraphIndex = minSubGraphIndex;
                                    location = candidate;
                                }
                            }
                        }
                    }
                }
            }
            if (location != null) {
                this.lastLocation = location;
            } else {
                // keep the previous location while it is still near the map center
                Location previous = this.lastLocation;
                // With no qualifying location, the previous one is kept only while it is less than
                // 2000 from the center. Its sub-graph index is taken as the minimum over all its
                // floors, without the run check.
                if (previous != null && distanceToCenter(previous) < 2000) {
                    FloorInfo previousFloorInfo = this.lastLocation.getFloorInfo();
                    if (previousFloorInfo != null) {
                        selectedSubGraphIndex = Integer.MAX_VALUE;
                        Iterator<Floor> previousIterator = previousFloorInfo.getFloors().iterator();
                        while (previousIterator.hasNext()) {
                            Floor previousFloor = previousIterator.next();
                            if (previousFloor != null) {
                                selectedSubGraphIndex = Math.min(selectedSubGraphIndex, previousFloor.subGraphIndex);
                            }
                        }
                        location = this.lastLocation;
                    }
                } else {
                    // Once it is too far or absent, it is forgotten, so later calls can fall back
                    // only to a newly chosen location.
                    this.lastLocation = null;
                }
            }
            // Only floors of the chosen sub-graph with a non-zero order are listed.
            if (location != null) {
                this.lastLocation = location;
                FloorInfo locationFloorInfo = location.getFloorInfo();
                if (locationFloorInfo != null) {
                    floorList = new LinkedList<>();
                    for (Floor floor : locationFloorInfo.getFloors()) {
                        if (floor != null && floor.subGraphIndex == selectedSubGraphIndex && floor.order != 0) {
                            floorList.add(floor);
                        }
                    }
                }
            }
        }
        MellaRexViewModel mellaRexViewModel = this.viewModel.getFloors();
        if (floorList != null) {
            // A single floor is shown without consulting the stored selection.
            if (floorList.size() == 1) {
                showFloorLayer(floorList.get(0));
            } else if (floorList.size() > 1) {
                Floor selectedFloor = mellaRexViewModel.selectedFloor.getValue();
                boolean selectedAvailable = false;
                if (selectedFloor != null) {
                    for (Floor floor : floorList) {
                        // Floors are matched by toKey, not by object identity.
                        if (floor.toKey().equals(selectedFloor.toKey())) {
                            selectedAvailable = true;
                            break;
                        }
                    }
                }
                if (selectedAvailable) {
                    showFloorLayer(mellaRexViewModel.selectedFloor.getValue());
                } else {
                    // The stale selection is cleared with postValue, which is applied later on the
                    // main thread, and no layer is shown in the meantime.
                    mellaRexViewModel.selectedFloor.postValue(null);
                    showFloorLayer(null);
                }
            } else {
                // An empty list, where no floor of the chosen sub-graph had a non-zero order,
                // shows nothing.
                showFloorLayer(null);
            }
        } else {
            showFloorLayer(null);
        }
        MapComponent mapComponent = this.mapComponent;
        if (mapComponent != null) {
            // The map's own indoor display is turned on exactly when this controller lists no
            // floors.
            mapComponent.setIndoorEnabled(floorList == null || floorList.size() == 0);
        }
        MellaRexViewModel mellaRexViewModel2 = this.viewModel.getFloors();
        if (floorList == null) {
            floorList = new ArrayList<>();
        }
        // Sorted by Floor's natural ordering; the posted list is never null and is empty when
        // nothing was chosen.
        Collections.sort(floorList);
        mellaRexViewModel2.floors.postValue(floorList);
    }
}
