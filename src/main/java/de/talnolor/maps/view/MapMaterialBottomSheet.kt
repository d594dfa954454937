/*
 * Builds a vertical sheet with a title, the current configuration's map modes as radio buttons,
 * and a close button. Each call to setViewModel fills the list anew and checks the mode now shown.
 * Tapping a button passes its mode to the view model. Close taps go through a forwarder built with
 * this sheet.
 */
package de.talnolor.maps.view

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import app.map.ui.BottomSheetClickForwarder
import de.talnolor.android.map.R
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.MapComponent

/**
 * The map settings sheet: the map's modes to choose from (the one shown checked) and a close
 * button. A mode chosen is shown at once.
 */
class MapMaterialBottomSheet(context: Context?) : LinearLayout(context) {

    private val padding = getContext().resources.getDimensionPixelSize(R.dimen.haf_medium)
    private val modes = RadioGroup(context)
    private val closeButton = Button(context)

    /** Told of a tap on the close button (read at tap time). */
    @JvmField
    var clickListener: OnClickListener? = null

    init {
        orientation = VERTICAL
        setPadding(padding, padding, padding, padding)
        addView(TextView(context).apply { setText(R.string.haf_map_settings_title) })
        addView(modes)
        closeButton.setText(R.string.haf_descr_close_action)
        closeButton.setOnClickListener(BottomSheetClickForwarder(this))
        addView(closeButton)
    }

    fun setViewModel(mapComponent: MapComponent, viewModel: MapViewModel) {
        // Cleared first so that repeated calls don't list the modes twice.
        modes.removeAllViews()
        // The mode in the map mode state wins. The component's mode is used when the state has no
        // value or no mode.
        val current = viewModel.mapModeState.value?.mode ?: mapComponent.mapMode
        for (mode in viewModel.mapConfiguration.value?.getMapModes() ?: emptyList()) {
            val button = RadioButton(context)
            // Each button needs its own id, since RadioGroup.check selects a button by id.
            button.id = View.generateViewId()
            // Labelled with the mode's name, or with its id when there is no name.
            button.text = mode.name ?: mode.id
            modes.addView(button)
            if (mode.id == current?.id) {
                modes.check(button.id)
            }
            button.setOnClickListener { viewModel.selectMapMode(mode) }
        }
    }

    fun setOnCloseClickListener(listener: OnClickListener) {
        clickListener = listener
    }
}
