package app.core.locationsearch.result

import de.talnolor.data.Location

/** Told the location a search or a pick on the map gave, with the code of the request. */
interface LocationResultListener {
    fun onLocationResult(location: Location, requestCode: Int)
}
