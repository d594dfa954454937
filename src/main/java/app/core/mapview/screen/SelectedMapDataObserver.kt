package app.core.mapview.screen

import androidx.lifecycle.Observer
import de.talnolor.map.screen.MapScreen
import de.talnolor.maps.data.MapData

/** Brings the selected map data into view on the screen's map, adding it there if it isn't yet. */
class SelectedMapDataObserver(private val screen: MapScreen) : Observer<MapData?> {

    override fun onChanged(value: MapData?) {
        if (value == null) {
            return
        }
        if (!screen.mapComponent.hasMapData(value)) {
            screen.mapComponent.addMapData(value)
        }
        screen.mapViewModel.zoom(value, true)
    }
}
