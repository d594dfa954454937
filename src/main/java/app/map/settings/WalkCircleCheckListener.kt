package app.map.settings

import android.view.View

import app.map.overlay2.MapSettings

import de.talnolor.maps.pojo.QuickSelectionItem
import de.talnolor.ui.view.ProductCheckBox

/**
 * The walking circles row of the mobility map settings: switches the circles (the item that stands
 * for them) in the map's settings.
 */
class WalkCircleCheckListener(
        private val adapter: MobilityMapSettingsAdapter,
        private val item: QuickSelectionItem,
        private val settings: MapSettings?
) : ProductCheckBox.OnCheckedChangeListener {

    override fun onCheckedChanged(checkBox: View, isChecked: Boolean) {
        settings?.setItemSelected(item, isChecked)
    }
}
