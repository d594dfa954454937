/*
 * Recomputes the snap anchor positions of the fragment's draggable panel whenever the container's
 * height changes, then restores the saved or configured anchor. It measures each listed anchor
 * view's offset inside the container and turns it into a translation value for the draggable
 * layout. It then applies the active anchor's translation, map bottom padding and search trigger.
 * Finally it installs a snap listener that saves each newly chosen anchor and switches the
 * trigger. The fragment's expandedTranslationY, isExpanded and isSnapping are read and written
 * here, so the fragment and this listener share that state.
 */
package app.cache.details

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.navigation.TalnolorConfig
import app.net.PushManager
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.ui.view.DragableLinearLayout
import de.talnolor.utils.AppUtils

internal class AnchorLayoutListener(
    private val fragment: ConnectionRequestScreen,
    private val container: ViewGroup,
) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Starts at 0, so the first layout pass with a nonzero height does the work, while a container
     * of height 0 is ignored.
     */
    private var lastHeight = 0

    override fun onGlobalLayout() {
        // Global layout callbacks fire on every layout pass, so the work runs only when the height
        // changes and the panel is not repositioned repeatedly.
        if (container.height == lastHeight) {
            return
        }
        lastHeight = container.height

        // Get anchor positions
        val anchorIds = AppUtils.getResourceIdArray(
            fragment.requireContext(),
            R.array.map_based_planner_anchors,
            0
        )

        val anchorPositions = ArrayList<Float>()
        // Anchor ids not found in the container are skipped, so positions in anchorPositions can
        // shift relative to anchorIds.
        for (anchorId in anchorIds) {
            val anchor = container.findViewById<View>(anchorId)
            if (anchor != null) {

                // Sum up the top offsets of the anchor up to the container
                var translationY = 0f

                var child = anchor
                val decorView = child.rootView
                // Walks up the parents, adding each top offset until reaching the container; for
                // example, an anchor at top 40 inside a child at top 300 gives 340, and with a
                // container height of 1000 the stored position is 660.
                while (child !== container && child.parent !== decorView) {
                    translationY += child.getTop()
                    child = child.parent as View
                }
                anchorPositions.add(container.height - translationY)
            }
        }

        // Restore the last anchor or the initial anchor; if the anchor is out of bounds, use anchor 0
        val storage = PushManager.getSharedStorage("map_planner_state")
        // The saved anchor is stored as a string and parsed back to an index.
        val currentAnchor: Int = if (storage.contains("last_anchor")) {
            Integer.parseInt(storage.get("last_anchor"))
        } else {
            TalnolorConfig.instance.getInt("MAP_BASED_PLANNER_INITIAL_ANCHOR", 0)
        }
        // An index past the measured anchors falls back to anchor 0, which requires at least one
        // anchor view to be found.
        fragment.expandedTranslationY =
            anchorPositions.get(if (currentAnchor < anchorPositions.size) currentAnchor else 0)
                .toFloat()

        fragment.dragableLayout.setAnchorPoints(anchorPositions)
        fragment.dragableLayout.translationY = fragment.expandedTranslationY
        fragment.dragableLayout.updateAnchors()
        if (fragment.isExpanded) {
            fragment.dragableLayout.translationY = fragment.dragableLayout.height.toFloat()
        } else {
            // The map's bottom padding equals the panel's visible height, so with height 1000 and
            // translation 660 the padding is 340.
            fragment.mapHolder.mapViewModel.setMapPadding(
                0,
                0,
                0,
                (container.height - fragment.expandedTranslationY).toInt()
            )
        }

        // Set the search trigger which belongs to the last or initial anchor
        val searchTriggers =
            fragment.resources.getStringArray(R.array.map_based_planner_search_triggers)
        // Triggers are used only when the array is non-empty and has one entry per anchor id.
        val initializeAnchors = searchTriggers.size > 0 && searchTriggers.size == anchorIds.size
        if (initializeAnchors && currentAnchor < searchTriggers.size) {
            fragment.requestActions.searchTrigger =
                MainConfig.instance.parseSearchTrigger(
                    searchTriggers[currentAnchor]
                )
        }

        // Determine the sticky view
        var stickyView: View? = null
        val mapView: View? = fragment.mapHolder.mapScreen.view
        if (mapView != null) {
            stickyView = mapView.findViewById(de.talnolor.common.R.id.group_map_buttons)
        }
        if (stickyView != null) {
            fragment.dragableLayout.setStickiedView(stickyView)
        }

        // Synchronise the dragableLayout with the mapView and switch the search trigger
        fragment.dragableLayout.setOnSnapListener(
            anchorPosition@ object : DragableLinearLayout.ViewSnapListener {

                override fun onSnap(view: View?, position: Int) {
                    // When expanded, a snap away from the expanded translation is forced back, and
                    // isSnapping marks that the assignment is programmatic rather than a drag.
                    if (fragment.isExpanded
                        && fragment.expandedTranslationY != (view as DragableLinearLayout).translationY
                    ) {
                        fragment.isSnapping = true
                        view.translationY = fragment.expandedTranslationY
                        fragment.isSnapping = false
                    } else {
                        fragment.onDragPositionChanged(view!!.translationY, container)
                    }

                    // Saving the snapped index lets the next layout pass restore it.
                    storage.put("last_anchor", position.toString())

                    if (initializeAnchors && position < searchTriggers.size) {
                        fragment.requestActions.searchTrigger =
                            MainConfig.instance.parseSearchTrigger(
                                searchTriggers[position]
                            )
                    }
                }
            }
        )

        // Syncs the fragment with the restored position once, before any snap happens.
        fragment.onDragPositionChanged(fragment.expandedTranslationY, container)
    }
}
