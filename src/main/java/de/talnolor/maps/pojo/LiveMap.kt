package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * The live map part of a map config: which vehicles it shows (products, trains without real time,
 * UIC filter), how they are drawn and which options the flyouts and settings offer.
 */
@Serializable
data class LiveMap(
    var enabled: Boolean = false,
    var livemapButton: Boolean = false,
    var products: List<LiveMapProduct> = emptyList(),
    var zugposModes: List<String> = emptyList(),
    var uicFilter: String? = null,
    var optionTrainsWithoutRealtime: Boolean = false,
    var trainsWithoutRealtimeActivated: Boolean = false,
    var forceOnlyTrainsWithRealtime: Boolean = false,
    var optionTrainNumbers: Boolean = false,
    var drawRealtimeHint: Boolean = false,
    var multiTrainClick: Boolean = false,
    var stationFilter: Boolean = false,
    var stationFilterAsButton: Boolean = false,
    var stationInfos: Boolean = false,
    var hideRouteDetailsButton: Boolean = false,
    var autoShowRoute: Boolean = false,
    var followTrain3D: Boolean = false,
    var connectionFilter: Boolean = false,
    var journeyFilter: Boolean = false
)

/**
 * A product group of the live map: the product bits (and line name) of its vehicles, their icons,
 * and whether it is shown.
 */
@Serializable
data class LiveMapProduct(
    var id: String,
    var nameKey: String? = null,
    var prodBitsDecimal: Int = 0,
    var lineName: String? = null,
    var enabled: Boolean = true,
    var iconKey: String? = null,
    var iconWithoutRTKey: String? = null,
    var iconSecondaryKey: String? = null,
    var iconHimKey: String? = null,
    var iconFilterKey: String? = null,
    var iconServerColors: Boolean = false,
    var drawHimHint: Boolean = false,
    var minZoomlevel: Int = 0
) {
    /** A copy the live map settings change without touching the configuration. */
    fun clone(): LiveMapProduct = copy()
}
