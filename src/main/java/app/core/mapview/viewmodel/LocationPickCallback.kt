package app.core.mapview.viewmodel

import app.core.locationsearch.result.LocationResultListener

/**
 * Where a location picked on the map (as start or target of a search) goes: the [listener] gets it
 * with the request code of the field it fills, 100 for the start.
 */
class LocationPickCallback(val listener: LocationResultListener)
