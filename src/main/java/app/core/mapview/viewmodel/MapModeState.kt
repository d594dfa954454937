package app.core.mapview.viewmodel

import de.talnolor.maps.pojo.MapMode

/**
 * The map mode a map shows, and whether the mode's own tile layers are drawn over the map (the
 * system's map, satellite and list modes have none).
 */
class MapModeState(val mode: MapMode, val showLayers: Boolean)
