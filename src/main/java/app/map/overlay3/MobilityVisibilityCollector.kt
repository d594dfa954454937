/*
 * Keeps the mobility layer in step with the map view model's traffic flag. Only a change from the
 * stored `mobilityEnabled` value acts: false removes `layerFactory`, and true registers it as a
 * tile provider and then requests an update.
 */
package app.map.overlay3

internal class MobilityVisibilityCollector(
    private val provider: TileLayerController
) {
    /**
     * Observes the mobility flag of [TileLayerController.mapViewModel] and enables/disables the layer.
     */
    suspend fun collect() {
        provider.mapViewModel.trafficFlow.collect { enabled: Boolean ->
            if (enabled != provider.mobilityEnabled) {
                provider.mobilityEnabled = enabled
                if (!enabled) {
                    provider.onLayerRemove(provider.layerFactory)
                } else {
                    provider.onNewTileProviders(setOf(provider.layerFactory))
                    provider.onLayerUpdate(provider.layerFactory)
                }
            }
        }
    }
}
