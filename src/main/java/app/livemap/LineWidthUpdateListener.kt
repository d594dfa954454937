/*
 * Copies each animation frame's value, which must be a Float, into the map data's line width, then
 * refreshes it.
 */
package app.livemap

import android.animation.ValueAnimator
import de.talnolor.maps.data.MapData

class LineWidthUpdateListener(private val mapData: MapData, maxWidth: Long) :
        ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        mapData.lineWidth = animator.animatedValue as Float
        mapData.refresh()
    }

}
