package app.map.settings

import android.content.res.Resources

import app.map.overlay2.MapSettings

import de.talnolor.maps.pojo.SettingsRef
import de.talnolor.ui.view.TrafficSettingsControl

/**
 * The traffic row of the mobility map settings: a new mode is the traffic layer's time offset in
 * the map's settings, and the layer's switch is on exactly while the mode is not off (-1).
 */
class TrafficModeChangeListener(
        private val settings: MapSettings?,
        private val settingRef: SettingsRef,
        private val resources: Resources
) : TrafficSettingsControl.OnTrafficSituationModeChangedListener {

    override fun onModeChanged(timeOffsetMinutes: Int) {
        val settings = settings ?: return
        settings.quickSelections[settingRef.id]?.let { settings.setItemSelected(it, timeOffsetMinutes >= 0) }
        settings.setTimeOffsetMinutes(timeOffsetMinutes)
    }
}
