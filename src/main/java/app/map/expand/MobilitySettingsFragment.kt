/*
 * Builds the mobility map settings screen: a list driven by `MobilityMapSettingsAdapter`, plus
 * live map controls for train numbers, trains without real-time data and the train position mode.
 * Each control is shown only when the layout contains it and the settings allow it. Checkbox
 * changes go through one shared listener, which writes the value and saves at once. The position
 * mode button opens a list dialog, and the chosen mode is handed to `ZugPosModeClickListener`.
 */
package app.map.expand

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.display.ViewUtils
import app.map.overlay2.FloatHolder
import app.map.overlay2.LiveMapSettings
import app.map.overlay2.MapSettings
import app.map.settings.MobilityMapSettingsAdapter
import app.toolbar.ToolbarFactory
import app.ui.base.ScreenFragment
import de.talnolor.android.map.R
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.maps.data.MapConfiguration
import de.talnolor.ui.view.ComplexButton
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.AppUtils

internal class MobilitySettingsFragment(
    val configuration: MapConfiguration?,
    val settingsProvider: MapSettings?,
    liveMapSettings: LiveMapSettings?,
    private val params: FloatHolder
) : ScreenFragment() {
    /**
     * Stays null until `onCreateView` runs, and also when the layout has no such button.
     */
    @JvmField
    var posModeButton: ComplexButton? = null

    // Only kept when the live map is enabled or offers its button
    val liveMapSettings: LiveMapSettings? = liveMapSettings?.takeIf { settings ->
        val liveMap = settings.liveMap
        liveMap != null && (liveMap.enabled || settings.liveMap.livemapButton)
    }

    init {
        keepAlive = true
        deferCall(R.string.haf_action_settings)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root: ViewGroup = inflater.inflate(R.layout.haf_screen_combined_mobilitymap_settings, container, false) as ViewGroup

		val listView = root.findViewById<CustomListView>(R.id.list_mobilitymap_settings)

        // The adapter receives the filtered `liveMapSettings`, which is null when the live map is
        // neither enabled nor offers its button.
        val adapter = MobilityMapSettingsAdapter(requireContext(), configuration, settingsProvider, liveMapSettings, params)
		listView.adapter = adapter

		// The hint is shown only while the adapter reports `highlightActive`.
		ViewUtils.setVisibleOrGoneSimple(root.findViewById<TextView>(R.id.text_mobilitymap_settings_hint), adapter.highlightActive)

		// Both checkboxes share this listener, which tells them apart by view id.
		val listener = SettingsCheckListener()

		// live map

		val trainNumberCheckbox = root.findViewById<CheckBox>(R.id.check_livemap_trainnumbers)
		// A missing checkbox is skipped entirely.
		if (trainNumberCheckbox != null) {
			// The box is checked only for value 2. It is hidden when there are no settings, when
			// the configuration option is off, or when the value is 1. For example, value 3 with
			// the option on gives a visible, unchecked box with the listener attached.
			trainNumberCheckbox.isChecked = liveMapSettings?.lineNumber == 2
			val showTrainNumberInMap = configuration?.liveMapConfiguration?.optionTrainNumbers ?: false
			if (liveMapSettings != null && showTrainNumberInMap && liveMapSettings.lineNumber != 1) {
				trainNumberCheckbox.setOnCheckedChangeListener(listener)
			} else {
				trainNumberCheckbox.visibility = View.GONE
			}
		}

        // Same rule as above, but there is no configuration check, so only a missing setting or
        // value 1 hides it.
        val rtCheckbox = root.findViewById<CheckBox>(R.id.check_livemap_trains_without_rt)
        if (rtCheckbox != null) {
            rtCheckbox.isChecked = liveMapSettings?.trainsWithoutRt == 2
            if (liveMapSettings == null || liveMapSettings.trainsWithoutRt == 1) {
                rtCheckbox.visibility = View.GONE
            } else {
                rtCheckbox.setOnCheckedChangeListener(listener)
            }
        }

        posModeButton = root.findViewById<ComplexButton>(R.id.button_livemap_trainposmode)
        if (posModeButton != null) {
            // With fewer than two parsed modes there is nothing to choose, so the button is
            // hidden.
            if (liveMapSettings == null || liveMapSettings.parseZugPosModes().size < 2) {
				posModeButton?.visibility = View.GONE
            } else {
				var mode = liveMapSettings.zugPosMode
				// The summary shows the label of the currently stored mode.
				posModeButton?.summaryText = posModeLabel(mode)

				posModeButton?.setOnClickListener(object : View.OnClickListener {
					override fun onClick(v: View?) {
						val settings = liveMapSettings ?: return

						// Modes are parsed again on each click, so the dialog item at index i is
						// the label of `zugPosModes[i]`.
						val zugPosModes = settings.parseZugPosModes()
						val length = zugPosModes.size
						val posModes = arrayOfNulls<String>(length)
						for (i in 0..<length) {
							posModes[i] = posModeLabel(zugPosModes[i])
						}

						val dialogBuilder = AlertDialog.Builder(requireContext())
						dialogBuilder.setTitle(R.string.haf_livemap_trainposmode_title)
						dialogBuilder.setItems(posModes, ZugPosModeClickListener(settings, posModes, this@MobilitySettingsFragment))

						// Uses a toolbar-styled dialog when `AppUtils.useToolbarDialogs` is set,
						// and a plain `AlertDialog` otherwise.
						val dialog = if (AppUtils.useToolbarDialogs) {
							ToolbarFactory.createToolbar(dialogBuilder, dialogBuilder.context.getString(R.string.haf_livemap_trainposmode_title))
						} else {
							dialogBuilder.create()
						}
						dialog.show()
					}
				})
            }
        }

        return root
    }

	override fun usesFixedTitle(): Boolean {
        return true
    }

    /**
     * Any ordinal above 6 throws `NoWhenBranchMatchedException`.
     */
    fun posModeLabel(mode: TalnolorDataTypes.ZugPosMode): String {
        // Labels by position of the mode in TalnolorDataTypes.ZugPosMode
        when (mode.ordinal) {
			0 -> return resources.getString(R.string.haf_livemap_trainposmode_calc_report)
			1 -> return resources.getString(R.string.haf_livemap_trainposmode_calc_only)
			2 -> return resources.getString(R.string.haf_livemap_trainposmode_calc)
			3 -> return resources.getString(R.string.haf_livemap_trainposmode_report_only)
			4 -> return resources.getString(R.string.haf_livemap_trainposmode_calc_for_report)
			5 -> return resources.getString(R.string.haf_livemap_trainposmode_calc_for_report_start)
			6 -> return resources.getString(R.string.haf_livemap_trainposmode_report_only_with_stops)
			else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * A checked box writes 2 and an unchecked box writes 3. Settings are saved after every change,
     * including changes from an unmatched view id.
     */
    internal inner class SettingsCheckListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (buttonView.id == R.id.check_livemap_trainnumbers) {
                liveMapSettings?.lineNumber = if (buttonView.isChecked) 2 else 3
            } else if (buttonView.id == R.id.check_livemap_trains_without_rt) {
                liveMapSettings?.trainsWithoutRt = if (buttonView.isChecked) 2 else 3
            }
            liveMapSettings?.saveSettings()
        }

    }
}
