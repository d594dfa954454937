/*
 * Provides the favourite-location markers for the map. The constructor derives a LiveData of
 * favourite locations from the cached location history through FavoriteLocationMapper. It also
 * reads once from the map configuration whether favourites are shown, and that value sets whether
 * the provider is active. For each favourite the map asks for, createMapData builds a
 * LocationOverlay of the favourite type and tunes every location it contains.
 */
package app.map.overlay3;

import android.content.Context;

import androidx.lifecycle.LiveData;
import app.coroutine.util.CoroutineUtils;

import app.history.CacheManager;
import app.history.HistoryList;
import app.map.MapDataListener;
import app.map.overlay2.LocationOverlay;

import de.talnolor.android.map.R;
import de.talnolor.data.Location;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.LocationParamsType;
import de.talnolor.maps.data.MapConfiguration;
import de.talnolor.maps.data.MapData;

import java.util.List;

public final class FavoriteLocationsSource extends MapItemsProvider {
    public final LiveData<List<Location>> favorites;
    public final MapDataListener loadingCallback;
    public final boolean showFavorites;

    public FavoriteLocationsSource(MapConfiguration config, MapDataListener mapLoadingCallback) {
        super();
        this.loadingCallback = mapLoadingCallback;
        HistoryList<Location> history = CacheManager.getLocationHistory();
        // Mapping the history LiveData means the favourites follow history changes without needing
        // any polling.
        LiveData favoriteLocations = CoroutineUtils.map(history.getLiveData(), FavoriteLocationMapper.INSTANCE);
        this.favorites = favoriteLocations;
        // This is read only at construction, so a configuration changed later does not affect an
        // existing source.
        this.showFavorites = config.getShowFavorites();
    }

    @Override
    public boolean isActive() {
        return this.showFavorites;
    }

    @Override
    public LiveData<List<Location>> getLiveData() {
        return this.favorites;
    }

    @Override
    public Object createMapData(Object mapItem, Context context) {
        Location favorite = (Location) mapItem;
        MapData mapData = new LocationOverlay(context, favorite, LocationParamsType.FAVORITE, this.loadingCallback);
        for (LocationParams locationParams : mapData.getLocations()) {
            // Each marker gets a fixed icon priority of 2000, and its z-index is nudged just above
            // its location's own value, for example 3 becoming 3.001.
            locationParams.setIconPriority(2000);
            Location location = locationParams.getLocation();
            locationParams.setZIndexOffset(((float) location.getZIndex()) + 0.001f);
            Object[] objArr = new Object[1];
            Location location2 = locationParams.getLocation();
            objArr[0] = location2.getName();
            // The marker title comes from a string resource whose only format argument is the
            // location's name.
            locationParams.setTitle(context.getString(R.string.haf_map_favorite_marker_description, objArr));
        }
        return mapData;
    }
}
