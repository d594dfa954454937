package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * A kind of location shown on the map: stops of some products ([productMask]), POIs of some categories or
 * geo features, with its name and icon keys; an entry carrying only its id refers to a common layer.
 */

data class LocationLayer(
    var haitiKey: String? = null,
    var nameKey: String? = null,
    var iconKey: String? = null,
    var productMask: Int? = null,
    var poiCategory: MutableList<String>? = null,
    var geoFeature: GeoFeature? = null,
    var id: String,
    var filterAttribute: String? = null,
    override var minZoomlevel: Int? = null,
    override var maxZoomlevel: Int? = null
) : Zoomable

/** The surrogate LocationLayerSerializer decodes; see [LocationLayer]. */
@Serializable
data class LocationLayerSurrogate(
    var haitiKey: String? = null,
    var nameKey: String? = null,
    var iconKey: String? = null,
    var productMask: Int? = null,
    var poiCategory: MutableList<String>? = null,
    @Serializable(with = GeoFeatureSerializer::class)
    var geoFeature: GeoFeature? = null,
    var id: String,
    var filterAttribute: String? = null,
    var minZoomlevel: Int? = null,
    var maxZoomlevel: Int? = null
) {
    fun hasOnlyID(): Boolean = id.isNotEmpty() && haitiKey == null && nameKey == null && iconKey == null && productMask == null
            && poiCategory.isNullOrEmpty() && geoFeature == null && filterAttribute == null && minZoomlevel == null && maxZoomlevel == null
}
