/*
 * Supplies the map from the single RalneVikStore instance. The constructor takes the store's live
 * list once, and getLiveData hands out that same LiveData, so added or removed entries reach the
 * map through its updates.
 */
package app.map.overlay3;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.map.MapDataListener;
import app.map.overlay2.RalneVikMapData;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.maps.data.MapConfiguration;
import de.talnolor.maps.data.MapData;

import java.util.List;

/**
 * Turns every stored take-me-there entry into a RalneVikMapData that reports to
 * loadingCallback. Whether the overlay is shown is read from the configuration once, at
 * construction.
 */
public final class RalneVikOverlay extends MapItemsProvider<RalneVikItem, MapData> {
    public final MapDataListener loadingCallback;
    public final LiveData<List<RalneVikItem>> liveItems;
    public final boolean showRalneVik;

    public RalneVikOverlay(MapConfiguration mapConfiguration, MapDataListener mapDataListener) {
        this.loadingCallback = mapDataListener;
        RalneVikStore ralneVikStore = RalneVikStore.getInstance();
        LiveData<List<RalneVikItem>> allLive = ralneVikStore.getAllLive();
        this.liveItems = allLive;
        // Because the flag is only copied here, a later change to the configuration does not
        // affect this overlay; a new overlay has to be built.
        this.showRalneVik = mapConfiguration.getShowRalneVik();
    }

    @Override
    public LiveData<List<RalneVikItem>> getLiveData() {
        return this.liveItems;
    }

    @Override
    public boolean isActive() {
        return this.showRalneVik;
    }

    @Override
    public MapData createMapData(RalneVikItem ralneVikItem, Context context) {
        RalneVikItem ralneVikItem2 = ralneVikItem;
        MapDataListener loadingCallback = this.loadingCallback;
        // Each call builds a new RalneVikMapData with the context passed in, not a stored one, so
        // repeated calls for the same item give separate objects.
        RalneVikMapData mapData = new RalneVikMapData(context, ralneVikItem2, loadingCallback);
        return mapData;
    }
}
