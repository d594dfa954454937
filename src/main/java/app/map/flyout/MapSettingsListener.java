/*
 * Clears the map's flyout whenever a network map setting changes, whatever its id, by calling
 * showFlyout with null on the held view model.
 */
package app.map.flyout;

import de.talnolor.map.viewmodel.MapViewModel;

import app.map.overlay2.MapSettings;

public final class MapSettingsListener implements MapSettings.NetworkMapChangeListener {
    public final MapViewModel mapViewModel;

    @Override
    public final void onSettingChanged(String id) {
        mapViewModel.showFlyout(null);
    }


    public MapSettingsListener(MapViewModel viewModel) {
        mapViewModel = viewModel;
    }
}
