package app.core.mapview.wrapper

import de.talnolor.data.Location
import de.talnolor.maps.component.ZoomPositionBuilder

/**
 * The selected location of a map: with [showFlyout] its flyout opens, else while [zoomPending]
 * the map moves to it once, with [zoomParams].
 */
class LocationSelection(
        @JvmField val location: Location,
        val showFlyout: Boolean,
        var zoomPending: Boolean,
        val zoomParams: ZoomPositionBuilder?
)
