package de.talnolor.maps.pojo

import kotlinx.serialization.Serializable

/**
 * The mobility map part of a map config: its location groups and switches.
 */
@Serializable
data class MobilityMap(
    var enabled: Boolean = false,
    var locationGroup: List<LocationGroup> = emptyList(),
    var quickSelectionGroup: List<QuickSelectionGroup> = emptyList(),
    /** Whether a station's flyout leaves out its departures (LocationFlyout shows them otherwise). */
    var hideFlyoutStationtable: Boolean = false
)
