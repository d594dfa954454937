/*
 * Callback for a chosen nearby location: logs a tracking event, then selects that location in the
 * screen's map view model.
 */
package app.map.screen

import de.talnolor.data.Location
import de.talnolor.map.screen.MapScreen
import de.talnolor.tracking.Webbug

class NearbyLocationListener(private val screen: MapScreen) : (Location) -> Unit {
    override fun invoke(nearby: Location) {
        Webbug.trackEvent("mapflyout-nearby-location-selected")
        screen.mapViewModel.select(nearby, true)
    }
}
