package de.talnolor.map.screen

import de.talnolor.data.GeoPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine in two parts.
 * 1. looks up the location at the point
 * 2. updates map view ui based on location
 */
class FetchPointCoroutine(val screen: MapScreen, val point: GeoPoint, val pickTarget: Boolean, val useExistingMarker: Boolean, val dragMarker: Boolean) {

    /**
     * The reverse lookup runs on Dispatchers.Default to keep it off the main thread. Only the UI
     * update switches to Main.
     */
    suspend fun run() = withContext(Dispatchers.Default) {
        FetchPointLookupCoroutine(this@FetchPointCoroutine).run(this)
    }
}
