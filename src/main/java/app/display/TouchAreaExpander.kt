package app.display

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

/**
 * The hit rect is only valid after layout, so this is meant to run once the views have been laid
 * out.
 */
internal class TouchAreaExpander(
    private val anchorView: View,
    private val delegateView: View,
    private val extraPadding: Int
) : Runnable {

    override fun run() {
        val rect = Rect()
        // uses TouchDelegate to make the touch area of a view bigger without increasing the view size
        anchorView.getHitRect(rect)
        // translate the hit rect into the coordinates of the delegate view
        var currentParent = anchorView.parent as View
        // delegateView must be an ancestor of anchorView, or the walk reaches a non-View parent
        // and the cast fails.
        while (currentParent !== delegateView) {
            rect.offset(currentParent.left, currentParent.top)
            currentParent = currentParent.parent as View
        }
        // A negative inset grows each side: a padding of 10 makes the area 20 px wider and taller.
        rect.inset(-extraPadding, -extraPadding)
        val touchDelegate: TouchDelegate = object : TouchDelegate(rect, anchorView) {
            override fun onTouchEvent(event: MotionEvent): Boolean {
                // prevent TouchDelegate from triggering the click of the view if it is not visible
                return if (anchorView.visibility == View.GONE) false else super.onTouchEvent(
                    event)

            }
        }
        delegateView.touchDelegate = touchDelegate
    }
}
