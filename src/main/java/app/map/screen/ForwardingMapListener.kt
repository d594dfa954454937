/*
 * Wraps a MapDataListener and handles each event on the map view model before forwarding it.
 * Scheduling, zooming and highlighting therefore happen even when the wrapped listener is null.
 */
package app.map.screen

import android.os.Handler
import android.os.Looper
import app.data.push.Leg
import app.data.push.Section
import app.talnolor.util.AboDatabase
import app.map.MapDataListener
import app.map.overlay2.RouteMapLayer
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.data.MapData

class ForwardingMapListener(private val mapViewModel: MapViewModel,
                            private val dataSource: Section? = null,
                            private val listener: MapDataListener?) : MapDataListener {
    override fun scheduleAction(id: Int, job: Runnable) {
        mapViewModel.postBackgroundTask(id, job)
        listener?.scheduleAction(id, job)
    }

    override fun showMapData(data: MapData) {
        // For a route layer whose source is a leg, the zoom targets map data built from that leg
        // alone, shifted by the layer's offset for it.
        if (data is RouteMapLayer && dataSource is Leg) {
            val legData = AboDatabase.createMapData(mapViewModel.getApplication(), dataSource, null
            )

            mapViewModel.zoomToMapData(legData, true,
                    data.getOffsetFor(dataSource))
        } else {
            mapViewModel.zoom(data, true)
        }
        listener?.showMapData(data)
    }

    override fun hideMapData(data: MapData) {
        // The search and the forwarding both run later on the main thread. The labeled break stops
        // at the first matching state across all groups.
        Handler(Looper.getMainLooper()).post(Runnable {
            layers@ for (pair in mapViewModel.mapDataGroups) {
                for (state in pair.mapDataMap.values) {
                    if (state.mapData == data) {
                        state.setHighlighted(true)
                        break@layers
                    }
                }
            }
            listener?.hideMapData(data)
        })
    }
}
