package de.talnolor.maps.pojo

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * A group of switches of the mobility map (quick filter buttons and settings rows).
 */
@Serializable
data class QuickSelectionGroup(
    var id: String,
    var nameKey: String? = null,
    var url: String? = null,
    var alternativeProvider: String? = null,
    var buttonModifiesSettings: Boolean = false,
    var showOnlyInQuickFilter: Boolean = false,
    var quickSelectionItem: List<QuickSelectionItem> = emptyList()
)

/**
 * One switch: it shows a location layer ([layerRef]), a tile layer ([haitiRef]) or a map setting
 * ([settingsRef]); [enabled] is its initial state.
 */
@Serializable
data class QuickSelectionItem(
    @Contextual
    var layerRef: LocationLayer? = null,
    @Serializable(with = BaseHaitiLayerSerializer::class)
    var haitiRef: BaseHaitiLayer? = null,
    var settingsRef: SettingsRef? = null,
    var enabled: Boolean = false
)

/** A map setting a switch stands for ("WALK_CIRCLES", "TRAFFIC"), with its icon. */
@Serializable
data class SettingsRef(
    var id: String,
    var iconKey: String? = null
)
