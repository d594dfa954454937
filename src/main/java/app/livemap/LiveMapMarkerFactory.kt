/*
 * Builds livemap arrow marker bitmaps for journeys. It picks an arrow fill color, tints one shared
 * gradient drawable with that fill and a ring stroke, renders the drawable to a bitmap and caches
 * the bitmap by fill color. Both config flags are read once at construction. The ring color
 * therefore stays fixed for the factory's lifetime, so the fill color alone identifies a bitmap.
 */
package app.livemap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.util.SparseArray
import app.display.DelayFormatter
import app.talnolor.util.AboDatabase
import de.talnolor.android.map.R
import de.talnolor.app.MainConfig
import de.talnolor.data.MatchingJourney
import de.talnolor.utils.GraphicUtils

class LiveMapMarkerFactory(context: Context) {
    private val fixedArrowColor: Boolean =
            MainConfig.instance.getBoolean("MAP_LIVEMAP_FIXED_ARROW_COLOR", false)
    private val realtimeRing: Boolean =
            MainConfig.instance.getBoolean("LIVEMAP_MARKER_REALTIME_RING", false)
    private val iconCache = SparseArray<Bitmap>()
    private val arrowDrawable =
            context.getDrawable(R.drawable.haf_livemap_arrow) as GradientDrawable

    fun getArrowBitmap(journey: MatchingJourney, useFallbackColor: Boolean, context: Context): Bitmap {
        val arrowColor: Int
        val ringColor: Int
        // The realtime setting wins over the fixed color. The fill then comes from the next stop's
        // delay: with no next stop, the state is 0 and the delay is Int.MIN_VALUE.
        if (realtimeRing) {
            val delayFormatter = DelayFormatter(context)
            val nextStop = journey.nextStop
            val realtimeState: Int
            realtimeState = nextStop?.departureIcon ?: 0
            val nextStop2 = journey.nextStop
            arrowColor = delayFormatter.getDelayColor(
                    realtimeState,
                    if (nextStop2 != null) {
                        with(AboDatabase) { nextStop2.departureTime.minutesDifference(nextStop2.departureRealTime) }
                    } else {
                        Int.MIN_VALUE
                    },
                    "livemap"
            )
        } else if (fixedArrowColor) {
            arrowColor = context.getColor(R.color.haf_livemap_arrow_bg)
        } else if (useFallbackColor && !journey.isBase && !fixedArrowColor) {
            arrowColor = context.getColor(R.color.haf_livemap_signet_product_fallback)
        } else {
            arrowColor = journey.icon.getBackgroundColor()
        }
        ringColor = if (fixedArrowColor) {
            context.getColor(R.color.haf_livemap_arrow_border_fixed_bg_color)
        } else {
            context.getColor(R.color.haf_livemap_arrow_border)
        }

        // Journeys that share a fill color reuse one bitmap. On a miss, the shared drawable is
        // recolored before rendering, so each color is kept by its cached bitmap, not by the
        // drawable.
        return iconCache[arrowColor]
                    ?: arrowDrawable.run {
                        setColor(arrowColor)
                        setStroke(
                                context.resources.getDimensionPixelSize(
                                        R.dimen.haf_map_marker_livemap_stroke_width
                                ),
                                ringColor
                        )
                        GraphicUtils.toBitmap(this)
                    }.also {
                         iconCache.put(arrowColor, it)
                    }
    }
}
