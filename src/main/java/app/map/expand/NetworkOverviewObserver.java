/*
 * Adopts each delivered MapSettings as the list fragment's map loader. It copies the settings'
 * bounds and registers the fragment's selection listener before reloading stations, so both are in
 * place when the reload runs.
 */
package app.map.expand;

import app.map.overlay2.MapSettings;

import androidx.lifecycle.Observer;

public final class NetworkOverviewObserver implements Observer {

    public final MapListFragment fragment;

    public NetworkOverviewObserver(MapListFragment mapListFragment) {
        this.fragment = mapListFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        MapListFragment mapListFragment = this.fragment;
        MapSettings mapSettings = (MapSettings) obj;
        mapListFragment.mapLoader = mapSettings;
        mapListFragment.bounds = mapSettings.bounds;
        mapSettings.addChangeListener(mapListFragment.selectionListener);
        mapListFragment.reloadStations();
    }
}
