package app.map.connection

import android.content.Context
import app.data.push.GeoJsonFeature
import app.display.Result
import app.net.NetworkSessionFactory
import app.hci.options.HciCommunicator
import app.hci.options.RequestFactory
import app.map.overlay2.MapSettings
import app.talnolor.util.AboDatabase.toHciGeoRect
import de.talnolor.data.GeoPoint
import de.talnolor.data.GeoRect
import de.talnolor.hci.model.HCIGeoSelection
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_GeoFeatureGeoPos
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.maps.pojo.GeoFeature
import de.talnolor.maps.pojo.LocationLayer
import de.talnolor.utils.GeoUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the last loaded features per geo feature id and republishes their merged list whenever an
 * entry changes.
 */
class GeoFeaturesProvider {

    //All loaded geo features are stored inside of here
    //We put single update results together
    val visibleGeoFeatures = ConcurrentHashMap<String, List<GeoJsonFeature>>()

    /**
     * Has no replay, so collectors only see lists emitted after they subscribe.
     */
    val featuresFlow = MutableSharedFlow<List<GeoJsonFeature>>()

    suspend fun loadFeatures(ctx: Context, geoFeature: GeoFeature, points: Array<GeoPoint>): List<GeoJsonFeature>? {
        val re = RequestFactory.createRequestWithoutOptions(ctx)

        // Uses the bounding box of all given points as the request area; element 0 and 1 are its
        // two corners.
        val optimalRect = GeoUtils.getBoundingBox(*points)
        val geoRect = GeoRect(optimalRect[0], optimalRect[1])

        val model = HCIServiceRequest_GeoFeatureGeoPos()
        val geoSelection = HCIGeoSelection().apply {
            this.rect = geoRect.toHciGeoRect()
        }
        model.geoSelect = geoSelection
        model.query = geoFeature.query
        model.provider = geoFeature.provider

        val request = re.createSingleFrameRequest(model, HCIServiceMethod.GEO_FEATURE_GEO_POS);

        val communicator = HciCommunicator(ctx)

        val response = communicator.request(NetworkSessionFactory.createNetworkSession(ctx), request)

        // Null means the request failed, or the result could not be cast or turned into features;
        // update then keeps whatever was loaded before for that id.
        return when(response) {
            is Result.Failure -> {
                return null
            }

            is Result.Success -> try {
                val result = response.data as HCIResult
                return re.configHelper.getGeoDataRoutes(result)
            } catch (e: Throwable) {
                return null
            }
        }
    }

    /**
     * Updates all geo features which are contained in the current map extent with the current zoom level
     **/
    suspend fun update(ctx: Context, mapConfiguration: MapConfiguration, mapState: MapSettings) {
        // Runs off the main thread; each step below returns early when there is no config, it is
        // disabled, or the map has no bounds yet.
        withContext(Dispatchers.Default) {

            val geoMap = mapConfiguration.mobilityMapConfiguration?: return@withContext

            if(!geoMap.enabled)
                return@withContext

            val bounds = mapState.bounds ?: return@withContext

            //grab all selected quick selection items inside the group which have a geo feature associated
            val geoFeatureQuickSelectionItems = geoMap.quickSelectionGroup
                .filter { mapState.isGroupSelected(it) }
                .flatMap { it.quickSelectionItem }
                .filter { mapState.isItemSelected(it) && it.layerRef.isInZoom(mapState.zoomLevel) }

            //extract geofeature object references from them
            val geoFeatures = geoFeatureQuickSelectionItems.mapNotNull { it.layerRef?.geoFeature }

            // geo features, that were loaded, but not want to see.
            // must be removed
            visibleGeoFeatures.keys.toSet().
                filterNot { geoFeatures.map { o -> o.id }.contains(it) }
                    .forEach {
                        // Entries for features no longer selected are dropped before any loading,
                        // so a failed load never keeps them visible.
                        visibleGeoFeatures.remove(it)
                    }

            // Published before the network calls so deselected features disappear at once.
            featuresFlow.emit(visibleGeoFeatures.values.flatten())

            //load the selected geo features and publish the combined list after each one
            geoFeatures.forEach { geoFeature ->

                val features = loadFeatures(ctx, geoFeature, bounds);
                // Features load one after another, and the merged list is emitted after each
                // success.
                if(features != null) {

                    // Keyed by id, so a reload replaces the old list instead of adding to it.
                    visibleGeoFeatures.put(geoFeature.id, features);

                    featuresFlow.emit(visibleGeoFeatures.values.flatten())
                }



            }
        }
    }


    /**
        checks whether zoom level is inside layer range
     **/
    private fun LocationLayer?.isInZoom(zoom: Int): Boolean {
        // An item without a layer is never shown.
        if(this == null)
            return false

        // A missing bound means no limit; both ends count, e.g. min 10, max null: zoom 10 passes,
        // 9 fails.
        val min = this.minZoomlevel?: 0
        val max = this.maxZoomlevel?: Int.MAX_VALUE

        return min <= zoom && max >= zoom
    }
}
