/*
 * Mirrors observed view-model state into the map screen's views, with the id chosen at
 * construction deciding which: live-map buttons, accessibility of flyout or screen, my-location
 * display, or preview mode. The value is cast per id, so each instance must observe data of the
 * matching type.
 */
package de.talnolor.map.screen

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import app.map.screen.ConditionalClickListener
import base.core.ui.binding.bindContentDescription
import de.talnolor.android.map.R
import de.talnolor.maps.flyout.Flyout

internal class MapScreenStateObserver(private val id: Int, private val target: Any) : Observer<Any?> {

    override fun onChanged(it: Any?) {
        when (id) {
            0 -> (target as MapScreen).mapContent.setHasLiveMapButtons(it as Boolean)
            // A null value is ignored. When shown, an open flyout stays reachable by accessibility
            // services and a closed one does not; when hidden, the flyout, or the whole screen
            // view if there is no flyout, hides all its descendants from them.
            1 -> (it as Boolean?)?.let { show ->
                val screen = target as MapScreen
                val overlayHolder = screen.flyout
                if (overlayHolder != null) {
                    overlayHolder.importantForAccessibility = when {
                        show -> if (overlayHolder.state != Flyout.State.CLOSED) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO
                        else -> View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                    }
                } else {
                    screen.viewScreen.importantForAccessibility =
                            if (show) View.IMPORTANT_FOR_ACCESSIBILITY_AUTO else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                }
            }
            2 -> (target as MapScreen).mapComponent.setMyLocationEnabled(it as Boolean)
            3 -> {
                val screen = target as MapScreen
                // Any value other than true, including null, means normal mode.
                val previewMode = it == true
                val clickReceiver = screen.viewScreen.findViewById<View>(R.id.view_map_preview_mode_click_receiver)
                clickReceiver.bindContentDescription(screen.viewLifecycleOwner, screen.mapViewModel.previewContentDescription)
                clickReceiver.setOnClickListener(ConditionalClickListener(screen, previewMode))
                val showControls = !previewMode
                // Preview mode hides the map controls and the fast selector, which may be absent
                // from the layout.
                screen.mapContent.visibility = if (showControls) View.VISIBLE else View.GONE
                screen.viewScreen.findViewById<View>(R.id.view_map_fastselector)?.let { fastSelector ->
                    fastSelector.isVisible = showControls
                }
                // The map container is hidden from accessibility in both modes, not only in
                // preview.
                screen.viewScreen.findViewById<View>(R.id.frag_map_container)?.let { container ->
                    ViewCompat.setImportantForAccessibility(container, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
                }
            }
            else -> throw IllegalStateException()
        }
    }
}
