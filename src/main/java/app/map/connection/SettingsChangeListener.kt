/*
 * Reacts to map setting changes: a traffic change publishes whether traffic should show, and every
 * change refreshes layers and launches a map repository update in the view model scope.
 */
package app.map.connection

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.map.overlay2.MapSettings
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.data.MapConfiguration
import kotlinx.coroutines.launch

class SettingsChangeListener(val mapState: MapSettings, val viewModelHolder: MapViewModel.SettingsObserver, val configuration: MapConfiguration) : MapSettings.NetworkMapChangeListener {
    override fun onSettingChanged(id: String) {
        if (id == "TRAFFIC") {
            viewModelHolder.viewModel.viewModelScope.launch {
                // True only if a selection index is set and a selected group holds an item tied to
                // the traffic setting; missing map data gives false.
                viewModelHolder.viewModel.trafficFlow.emit(mapState.selectedIndex != -1
                        && mapState.mobilityMap?.quickSelectionGroup?.withIndex()?.any { (index, group) ->
                    group.quickSelectionItem.any { it.settingsRef?.id == "TRAFFIC" && mapState.groupSelected[index] }
                } ?: false)
            }
        }

        viewModelHolder.viewModel.updateLayers()

        viewModelHolder.viewModel.viewModelScope.launch {
            viewModelHolder.viewModel.mapRepository.update(viewModelHolder.viewModel.getApplication<Application>(), configuration, mapState)
        }
    }
}
