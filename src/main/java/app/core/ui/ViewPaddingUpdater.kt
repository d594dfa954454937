package app.core.ui

import android.view.View

/**
 * Padding to give views of a screen ([rootView]) so they keep clear of what covers its edges,
 * such as the map's flyout.
 */
class ViewPaddingUpdater(val rootView: View) {
    var left = 0
    var top = 0
    var right = 0
    var bottom = 0

    /** Pads the view, with [extraBottom] more at the bottom. */
    fun applyTo(view: View, extraBottom: Int) {
        view.setPadding(left, top, right, bottom + extraBottom)
    }
}
