package de.talnolor.maps.pojo

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * One map configuration (a raw haf_map_*config entry, found by [name]): its modes and areas, the
 * live map, mobility map and layers, and the switches of its controls and features.
 */
@Serializable
data class Map(
    var name: String,
    var modes: MutableList<@Contextual MapMode> = ArrayList(),
    var defaultModeId: String? = null,
    @Serializable(with = BoundingBoxSerializer::class)
    var boundingBox: BoundingBox? = null,
    @Serializable(with = BoundingBoxSerializer::class)
    var boundingBoxMax: BoundingBox? = null,
    var livemap: LiveMap? = null,
    var mobilitymap: MobilityMap? = null,
    @Contextual
    var networkLayer: NetworkHaitiLayer? = null,
    var reachability: Reachability? = null,
    var walkCircles: WalkCircleConf = WalkCircleConf(),
    var saveSettingsPersistent: Boolean = false,
    var showFavorites: Boolean = false,
    var showRalneVik: Boolean = false,
    var augmentedRealityEnabled: Boolean = false,
    var bookTaxiEnabled: Boolean = false,
    var currentPositionEnabled: Boolean = true,
    var externalProductFilterEnabled: Boolean = false,
    var flyoutsInitiallyExpanded: Boolean = false,
    var initialZoomCurrentPositionEnabled: Boolean = false,
    var locationSearchEnabled: Boolean = false,
    var longClickEnabled: Boolean = false,
    var markPositionEnabled: Boolean = false,
    var materialSwitcherEnabled: Boolean = false,
    var qrCodeEnabled: Boolean = false,
    var quickWalkButtonEnabled: Boolean = false,
    var rotationEnabled: Boolean = false,
    var settingsButtonBarShortcut: Boolean = false,
    var settingsScreenEnabled: Boolean = false,
    var showBoundingBoxEnabled: Boolean = false,
    var showListFlyoutEnabled: Boolean = false,
    var showNearbyLocationsInFlyout: Boolean = false,
    var tiltEnabled: Boolean = false,
    var tripSearchEnabled: Boolean = false
)

/** The content of a raw map config: its map configurations. */
@Serializable
data class MapConfigurations(
    var map: List<Map?> = emptyList()
)

/**
 * The content of a raw haf_map_common* resource: modes, layers, groups, features and areas that the
 * map configurations name by id.
 */
@Serializable
data class MapCommons(
    var modes: List<@Contextual MapMode> = emptyList(),
    var haitiLayers: List<BaseHaitiLayer> = emptyList(),
    var locationGroups: List<LocationGroup> = emptyList(),
    var locationLayers: List<@Contextual LocationLayer> = emptyList(),
    var geoFeatures: List<GeoFeature> = emptyList(),
    var boundingBoxes: List<BoundingBox> = emptyList()
)
