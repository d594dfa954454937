package de.talnolor.maps.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ToggleButton

import app.map.overlay2.LiveMapSettings
import app.map.overlay2.MapSettings
import app.map.overlay3.LiveMapManager

import de.talnolor.android.map.R
import de.talnolor.maps.pojo.MobilityMap

/**
 * The mobility map's quick selection bar over the map: one toggle per switch group of the mobility
 * map (named by its name key), which turns the group on or off in the map's settings, and, once
 * the live map's settings are given, a toggle for the live map.
 */
class MobilityMapShortcutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    /** Shows a toggle for each group of [mobilityMap]; without [enabled] the bar stays hidden. */
    fun setUp(settings: MapSettings, mobilityMap: MobilityMap, enabled: Boolean) {
        removeAllViews()
        visibility = if (enabled) VISIBLE else GONE
        mobilityMap.quickSelectionGroup.forEachIndexed { index, group ->
            val label = group.nameKey?.let { resources.getIdentifier(it, "string", context.packageName) } ?: 0
            val toggle = createToggle(if (label != 0) context.getString(label) else group.id)
            toggle.isChecked = settings.groupSelected[index]
            toggle.setOnCheckedChangeListener { _, checked -> settings.setGroupSelected(index, checked) }
            addView(toggle)
        }
    }

    /** Adds the live map's toggle, which switches the live map (its manager) on or off. */
    fun setLiveMapSettings(liveMapSettings: LiveMapSettings) {
        val manager = liveMapSettings.listener as? LiveMapManager ?: return
        val toggle = createToggle(context.getString(R.string.haf_nav_title_livemap))
        toggle.isChecked = manager.enabled
        toggle.setOnCheckedChangeListener { _, checked -> manager.setEnabled(checked) }
        addView(toggle)
    }

    private fun createToggle(label: String): ToggleButton {
        val toggle = ToggleButton(context)
        toggle.text = label
        toggle.textOn = label
        toggle.textOff = label
        return toggle
    }
}
