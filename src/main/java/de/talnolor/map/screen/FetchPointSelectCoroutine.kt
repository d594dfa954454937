/*
 * Runs on the main thread with the looked-up location and either shows it in the target-picker
 * flyout or selects it on the map, depending on the flags of the parent FetchPointCoroutine. The
 * pick-target path does nothing unless the screen is still added and the picker still active, as
 * either may have changed during the lookup.
 */
package de.talnolor.map.screen

import de.talnolor.android.map.R
import de.talnolor.data.Location

internal class FetchPointSelectCoroutine(private val lookup: FetchPointLookupCoroutine, private val location: Location) {

    fun run() {
        val screen = lookup.parent.screen
        if (lookup.parent.pickTarget) {
            if (screen.isAdded && screen.mapViewModel.targetPickerActive.value == true) {
                val resourceEntryName = screen.resources.getResourceEntryName(R.drawable.haf_ic_target_picker_normal)
                // The icon name is the drawable's resource entry name with its first four
                // characters removed.
                val s1 = resourceEntryName.substring(4)
                location.setIconName(s1)
                location.type = 2
                screen.showLocationFlyout(location, false)
            }
        } else {
            val marker =
                when {
                    lookup.parent.useExistingMarker -> screen.markerHelper.marker
                    lookup.parent.dragMarker -> {
                        val helper = screen.markerHelper
                        if (helper.marker == null) {
                            val draggableMarker = helper.createMarker(location)
                            helper.marker = draggableMarker
                            draggableMarker.setDraggable(true)
                        } else {
                            helper.marker = helper.createMarker(null)
                        }
                        helper.marker
                    }
                    else -> screen.markerHelper.createMarker(location)
                }
            screen.markerHelper.highlight(null)
            // With useExistingMarker and no marker yet, marker is null here, so the selection is
            // cleared instead of set.
            if (marker != null) {
                screen.mapViewModel.select(location, true, animate = false)
            } else {
                screen.mapViewModel.select(null)
            }
            screen.longClickActive = false
        }
    }
}
