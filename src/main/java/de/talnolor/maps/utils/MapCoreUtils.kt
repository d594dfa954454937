/*
 * Builds "selected" marker bitmaps by placing an icon inside a coloured halo.
 * `createSelectedBitmap(context, lp)` resolves the source bitmap from `LocationParams`. For type
 * ordinal 8 it composes an icon over a themed background through `GraphicUtils.overlayDrawable`;
 * otherwise it delegates to the `Bitmap` overload, which draws a scaled, tinted, translucent copy
 * behind the original. `createSelectedLivemapBitmap` draws a filled circle instead, and
 * `getGeoRect` converts a `BoundingBox` into a `GeoRect`.
 */
package de.talnolor.maps.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.TypedValue
import androidx.core.content.ContextCompat
import app.display.LocationIcons
import de.talnolor.data.GeoRect
import de.talnolor.mapcore.R
import de.talnolor.maps.LocationParams
import de.talnolor.maps.pojo.BoundingBox
import de.talnolor.utils.AppUtils
import de.talnolor.utils.GraphicUtils

fun createSelectedBitmap(context: Context, lp: LocationParams): Bitmap? {
    var bitmap = lp.bitmap
    // Prefers `lp.bitmap` and decodes `lp.resource` only when that is non-zero; if neither is
    // available and the type is not ordinal 8, the result is null.
    if (bitmap == null && lp.resource != 0) {
        bitmap = BitmapFactory.decodeResource(context.resources, lp.resource)
    }
    var resultBitmap: Bitmap? = null
    // favorite markers are drawn onto their own background
    if (lp.type?.ordinal == 8) {
        val backgroundSize = context.resources.getDimensionPixelSize(R.dimen.haf_map_marker_favorite_diameter)
        val anchorX = context.resources.getDimensionPixelSize(R.dimen.haf_map_marker_favorite_selected_anchor_x)
        val anchorY = context.resources.getDimensionPixelSize(R.dimen.haf_map_marker_favorite_selected_anchor_y)
        val icon = LocationIcons(context, lp.location).mapIcon
        val background = ContextCompat.getDrawable(context, AppUtils.getAttr(context, R.attr.mapFavoriteMarker))
        val backgroundAnchorX = lp.type.getAnchorX(context)
        val backgroundAnchorY = lp.type.getAnchorY(context)
        val blur = true
        // The mask keeps the colour's RGB and limits its alpha to the configured halo alpha. For
        // example, colour 0xFF3366CC with alpha 128 gives mask 0x80FFFFFF and result 0x803366CC;
        // SRC_IN then tints the halo.
        val haloColorFilter =
            PorterDuffColorFilter(context.getColor(R.color.haf_map_marker_halo) and (context.resources.getInteger(R.integer.haf_map_marker_halo_alpha) shl 24 or 0x00ffffff), PorterDuff.Mode.SRC_IN)
        resultBitmap = GraphicUtils.overlayDrawable(
            icon, background, backgroundSize, anchorX, anchorY, backgroundAnchorX, backgroundAnchorY, blur, haloColorFilter
        )
    } else if (bitmap != null) {
        // The type's anchors position the original bitmap inside the larger halo frame.
        resultBitmap = createSelectedBitmap(context, bitmap, lp.type.getAnchorX(context), lp.type.getAnchorY(context))
    }
    return resultBitmap
}

/**
 * A null box gives null; the min latitude and longitude come first, then the max values.
 */
fun getGeoRect(box: BoundingBox?): GeoRect? {
    return box?.let { GeoRect(it.minLatitude, it.minLongitude, it.maxLatitude, it.maxLongitude) }
}

fun createSelectedBitmap(context: Context, bitmap: Bitmap, anchorX: Float = 0.5f, anchorY: Float = 0.5f): Bitmap {
    val typedValue = TypedValue()
    context.resources.getValue(R.dimen.haf_map_marker_halo_scalefactor, typedValue, true)
    // The scale factor enlarges both sides; for example, 1.2 on a 50×40 bitmap gives a 60×48
    // frame.
    val helperFrameSize = (typedValue.getFloat() * bitmap.width).toInt()
    val helperFrameSizeHeight = (typedValue.getFloat() * bitmap.height).toInt()
    val helperFrame = Bitmap.createScaledBitmap(bitmap, helperFrameSize, helperFrameSizeHeight, true)

    val canvas = Canvas(helperFrame)
    val modifyColorPaint = Paint()
    modifyColorPaint.isAntiAlias = true
    val colorHalo = context.getColor(R.color.haf_map_marker_halo)
    // SRC_ATOP replaces the colour and keeps the alpha; drawing the frame onto itself with SRC_IN
    // turns it into a solid silhouette in the halo colour.
    val colorFilter = PorterDuffColorFilter(colorHalo, PorterDuff.Mode.SRC_ATOP)
    modifyColorPaint.colorFilter = colorFilter
    modifyColorPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

    canvas.drawBitmap(helperFrame, 0f, 0f, modifyColorPaint)
    // The result matches the frame size, and the density is copied so it scales like the source.
    val result = Bitmap.createBitmap(helperFrameSize, helperFrameSizeHeight, Bitmap.Config.ARGB_8888)
    result.density = bitmap.density
    val resultCanvas = Canvas(result)

    // offset: fine positioning
    val divWidth = helperFrame.width - bitmap.width
    val divHeight = helperFrame.height - bitmap.height
    // For a frame 10 px wider than the bitmap, anchorX 0.5 places the original from 5 to 55 on a
    // 60 px canvas (right edge 60 − (10 − 5)); anchorX 0 places it flush left.
    val diffX = divWidth * anchorX
    val diffY = divHeight * anchorY
    val projectionBounds = RectF(
        diffX,
        diffY,
        canvas.width - (divWidth - diffX),
        canvas.height - (divHeight - diffY)
    )

    // paint bitmap, monochrome
    val drawHaloPaint = Paint()
    drawHaloPaint.reset()
    drawHaloPaint.isAntiAlias = true
    drawHaloPaint.isFilterBitmap = true
    // This alpha makes the silhouette halo translucent while the original is drawn opaque above
    // it.
    drawHaloPaint.alpha = context.resources.getInteger(R.integer.haf_map_marker_halo_alpha)
    resultCanvas.drawBitmap(helperFrame, 0f, 0f, drawHaloPaint) // halo

    // paint bitmap, original
    resultCanvas.drawBitmap(bitmap, null, projectionBounds, null) // bmp
    // Only the scaled helper is recycled; the result and the caller's bitmap stay usable.
    helperFrame.recycle()
    return result
}

fun createSelectedLivemapBitmap(context: Context, bitmap: Bitmap): Bitmap {
    val typedValue = TypedValue()
    context.resources.getValue(R.dimen.haf_livemap_marker_halo_scalefactor, typedValue, true)
    // `sizeWithFrame` equals the scaled width; for example, factor 1.5 on a 40×40 bitmap gives
    // 60×60, radius 30 and a bitmap offset of 10.
    val gap = (typedValue.getFloat() * bitmap.width).toInt() - bitmap.width
    val sizeWithFrame = bitmap.width + gap
    val sizeHeightWithFrame = (typedValue.getFloat() * bitmap.height).toInt()
    val haloPaint = Paint()
    haloPaint.isAntiAlias = true
    haloPaint.color = context.getColor(R.color.haf_livemap_marker_halo)
    haloPaint.alpha = context.resources.getInteger(R.integer.haf_livemap_marker_halo_alpha)
    val result = Bitmap.createBitmap(sizeWithFrame, sizeHeightWithFrame, Bitmap.Config.ARGB_8888)
    result.density = bitmap.density
    val resultCanvas = Canvas(result)
    // Using the smaller side keeps the circle inside the bitmap when the frame is not square.
    val radius = Math.min(sizeWithFrame, sizeHeightWithFrame).toFloat() / 2f
    resultCanvas.drawCircle(sizeWithFrame.toFloat() / 2f, sizeHeightWithFrame.toFloat() / 2f, radius, haloPaint)
    val xOffset = (sizeWithFrame - bitmap.width) / 2f
    val yOffset = (sizeHeightWithFrame - bitmap.height) / 2f
    resultCanvas.drawBitmap(bitmap, xOffset, yOffset, null)
    return result
}
