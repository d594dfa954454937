package de.talnolor.map.screen

import androidx.lifecycle.Observer
import de.talnolor.app.menu.navigationactions.LiveMap
import de.talnolor.app.menu.navigationactions.NetworkMaps
import de.talnolor.app.menu.navigationactions.TrafficNews

/**
 * Carries out one request of the map screen's view model; id picks the request. The augmented
 * reality view, the QR code scan and the map settings go the way [MapScreenActionObserver] takes
 * them. An unknown id throws.
 */
internal class MapScreenEventObserver(private val id: Int, private val screen: MapScreen) : Observer<Unit> {

    override fun onChanged(value: Unit) {
        when (id) {
            0 -> screen.openMobilityOptions()
            1 -> screen.openLocationSearch()
            2 -> MapScreenActionObserver(5, screen).onChanged(value)
            3 -> MapScreenActionObserver(3, screen).onChanged(value)
            4 -> screen.offlineDownloadHelper?.start()
            5 -> screen.getViewNavigator().pushScreen(NetworkMaps.INSTANCE)
            6 -> MapScreenActionObserver(4, screen).onChanged(value)
            7 -> screen.getViewNavigator().pushScreen(LiveMap.INSTANCE)
            8 -> screen.getViewNavigator().pushScreen(TrafficNews.INSTANCE)
            else -> throw IllegalStateException()
        }
    }
}
