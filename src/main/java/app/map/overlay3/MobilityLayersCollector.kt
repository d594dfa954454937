package app.map.overlay3

import app.map.layer.HaitiTileUrlProvider
import de.talnolor.maps.TileUrlProvider
import de.talnolor.maps.pojo.BaseHaitiLayer

internal class MobilityLayersCollector(
    private val provider: TileLayerController
) {
    /**
     * Updates the Haiti-specific layers and notifies listeners about the tile providers to use.
     */
    suspend fun collect() {
        provider.mapViewModel.mapLayersFlow.collect { layers2: Map<String, Pair<Set<String>, BaseHaitiLayer>> ->
            // Clear those not in current mapLayers
            for (entry in provider.layers.entries) {
                if (!layers2.containsKey(entry.key)) {
                    entry.value.updateLayers(HashSet())
                }
            }
            val updateProviders = provider.onNewTileProviders
            // Create tile providers for layers and build tile provider list to update clients
            val providers: List<TileUrlProvider> = layers2.map { entry: Map.Entry<String, Pair<Set<String>, BaseHaitiLayer>> ->
                val urlProvider = provider.layers.getOrPut(entry.key) {
                    HaitiTileUrlProvider(provider.context, entry.value.second, provider.onLayerRemove, provider.onLayerUpdate)
                }
                urlProvider.updateLayers(entry.value.first)
                urlProvider
            }
            // Notify listeners about current tile providers
            updateProviders(providers.toSet())
        }
    }
}
