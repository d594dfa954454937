package app.map.overlay3

import android.content.Context

import app.map.layer.HaitiTileUrlProvider
import app.map.layers.TrafficTileUrlProvider
import app.map.overlay2.MapSettings

import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.TileUrlProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps a map's tile layers in step with its view model: one provider per tile layer of the
 * switches that are on (its sub-layers updated as switches change), and the traffic layer
 * ([layerFactory]) while the traffic switch is on. New providers go to [onNewTileProviders],
 * changed ones to [onLayerUpdate] (update), those to take off to [onLayerRemove] (remove).
 */
class TileLayerController(
        val context: Context,
        val mapViewModel: MapViewModel,
        settings: MapSettings,
        val onNewTileProviders: (Set<TileUrlProvider>) -> Unit,
        update: (TileUrlProvider) -> Any?,
        remove: (TileUrlProvider) -> Any?
) {
    val onLayerUpdate: (TileUrlProvider) -> Unit = { update(it) }
    val onLayerRemove: (TileUrlProvider) -> Unit = { remove(it) }
    val layers = HashMap<String, HaitiTileUrlProvider>()
    val layerFactory: TileUrlProvider = TrafficTileUrlProvider(context, settings)
    var mobilityEnabled = false

    /** Follows the view model's layers and traffic switch for as long as [scope] lives. */
    fun bind(scope: CoroutineScope) {
        scope.launch { MobilityLayersCollector(this@TileLayerController).collect() }
        scope.launch { MobilityVisibilityCollector(this@TileLayerController).collect() }
    }
}
