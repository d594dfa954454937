package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * A tile layer drawn over the map from a tile server: URL templates (one host picked from [hosts]),
 * area, zoom range and opacity ([alpha] 0-255, unset is opaque).
 */
@Serializable(with = BaseHaitiLayerSerializer::class)
abstract class BaseHaitiLayer : Zoomable {
    abstract var id: String
    abstract var url: String?
    abstract var retinaUrl: String?
    abstract var hosts: String?
    abstract var onlyOnline: Boolean
    abstract var boundingBox: BoundingBox?
    abstract var boundingBoxMax: BoundingBox?
    abstract var notice: String?
    abstract var alpha: Int?

    val alphaValue: Float
        get() = (alpha ?: 255) / 255f
}

/** A tile layer of a map config; see [BaseHaitiLayer]. */
class HaitiLayer(
    override var id: String,
    override var url: String? = null,
    override var retinaUrl: String? = null,
    override var hosts: String? = null,
    override var onlyOnline: Boolean = false,
    override var boundingBox: BoundingBox? = null,
    override var boundingBoxMax: BoundingBox? = null,
    override var notice: String? = null,
    override var alpha: Int? = null,
    override var minZoomlevel: Int? = null,
    override var maxZoomlevel: Int? = null
) : BaseHaitiLayer()

/** The line network layer of a map config, which the user switches on and off. */

class NetworkHaitiLayer(
    var enabled: Boolean = false,
    override var id: String,
    override var url: String? = null,
    override var retinaUrl: String? = null,
    override var hosts: String? = null,
    override var onlyOnline: Boolean = false,
    override var boundingBox: BoundingBox? = null,
    override var boundingBoxMax: BoundingBox? = null,
    override var notice: String? = null,
    override var alpha: Int? = null,
    override var minZoomlevel: Int? = null,
    override var maxZoomlevel: Int? = null
) : BaseHaitiLayer()
