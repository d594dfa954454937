package app.map.overlay2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.StaticLayout;
import android.text.TextPaint;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.mapcore.R;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.LocationParamsType;
import de.talnolor.maps.MapCircle;
import de.talnolor.maps.MapShape;
import de.talnolor.maps.ShapeStyle;
import de.talnolor.maps.data.MapData;
import de.talnolor.maps.pojo.WalkCircleKt;
import app.map.MapDataListener;

import java.util.Vector;

import kotlin.jvm.internal.Intrinsics;

/**
 * Displays a marker at the northern edge of a [walkCircle] which is displayed as two concentric [MapCircle]
 * (solid [solidColor] and dashed [dashedColor]) around the center.
 * The marker itself consists of a provided [icon] and a text [label] which is centered
 * below the [icon].
 *
 * <p>The implementation of this MapData class instantiates in the member initializer an android graphics
 * [Paint] object to measure/draw the label text on a [Canvas].
 * It also does [android.content.Context.getResources] calls to retrieve design specific dimensions.</p>
 *
 * @param context ui context
 * @param mapLoadingCallback see [MapData] primary constructor
 * @param circle see [Circle] to determine its center and [calculateRadius]
 * @param solidColor the color for the "solid" [MapCircle]
 * @param dashedColor the color for the "dashed" [MapCircle]
 * @param strokeWidth the stroke width used for both circles' [ShapeStyle]
 * @param label the text to draw below the [icon]
 * @param drawable an optional icon
 */
public final class CircleLabelOverlay extends MapData {
    /**
     * Stays null when no drawable was given.
     */
    public Bitmap labelBitmap;
    public final WalkCircleKey circle;
    public final int dashedColor;
    public final int solidColor;
    public final float strokeWidth;
    public final String label;

    /**
     * Text and bitmap are combined into one bitmap, which will be used as the location icon.
     * The given [drawable] with [Drawable.getIntrinsicWidth] and [Drawable.getIntrinsicHeight]
     * determines the size and aspect ratio of the bitmap that should be used to draw the icon.
     */
    public CircleLabelOverlay(Context context, MapDataListener mapLoadingCallback, WalkCircleKey circle, int dashedColor, int solidColor, float strokeWidth, String label, Drawable drawable) {
        super(context, mapLoadingCallback);

        this.circle = circle;
        this.dashedColor = dashedColor;
        this.solidColor = solidColor;
        this.strokeWidth = strokeWidth;
        this.label = label;

        int maxWidth = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_walk_circle_max_width);
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(context.getColor(R.color.haf_text_marker_label));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        float textStroke = context.getResources().getDimension(R.dimen.haf_text_stroke);
        textPaint.setShadowLayer(textStroke, 0, 0, context.getColor(R.color.haf_text_neutral));
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.haf_t6_fixed));
        float textMargin = context.getResources().getDimension(R.dimen.haf_map_marker_label_margin);
        float anchorY = LocationParamsType.LABELED.getAnchorY(context);

        Bitmap bitmap;
        if (drawable == null) {
            bitmap = null;
        } else {
            // anchorY 1 would make the divisor below zero.
            if (anchorY == 1.0F) {
                throw new IllegalArgumentException("AnchoreY = 1 is not allowed for labeled icons");
            }
            int iconWidth = Math.min(maxWidth, drawable.getIntrinsicWidth());
            // Keeps the aspect ratio with integer maths: 96×48 scaled to a 64 px max width gives
            // 64×32. Requires a non-zero intrinsic width.
            int iconHeight = drawable.getIntrinsicHeight() * iconWidth / drawable.getIntrinsicWidth();
            StaticLayout layout = StaticLayout.Builder.obtain(label, 0, label.length(), textPaint, maxWidth).build();
            int textHeight = layout.getHeight();
            int contentHeight = (int) (iconHeight + textHeight + textMargin);
            // free space above the icon so that the anchor lies at the bottom of the icon
            int topOffset = (int) ((contentHeight - iconHeight) * anchorY / (1 - anchorY));
            bitmap = Bitmap.createBitmap(maxWidth, contentHeight + topOffset, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            int centerX = maxWidth / 2;
            // Everything below is drawn below the empty top band.
            canvas.translate(0.0F, topOffset);
            // The horizontal centring of the icon is undone by restore, so the text is centred on
            // the full width.
            canvas.save();
            canvas.translate((maxWidth - iconWidth) / 2.0F, 0.0F);
            drawable.setBounds(0, 0, iconWidth, iconHeight);
            drawable.draw(canvas);
            canvas.restore();
            textPaint.setStyle(Paint.Style.FILL);
            // The baseline sits half the text height below the icon and the margin.
            canvas.drawText(label, 0, label.length(), (float) centerX, textMargin + iconHeight + textHeight / 2.0F, textPaint);
        }
        labelBitmap = bitmap;
    }

    @Override
    public void loadData() {
        // A null center leaves locations and mapShapes as the last load set them.
        float radius = WalkCircleKt.calculateRadius(circle.getAttributes());
        GeoPoint center = circle.getCenter();

        if (center != null) {
            locations = new Vector<>();
            locations.clear();
            MapCircle solidCircle = new MapCircle(center, radius, solidColor, strokeWidth, ShapeStyle.SOLID_STROKED, 0, false);
            MapCircle dashedCircle = new MapCircle(center, radius, dashedColor, strokeWidth, ShapeStyle.DASHED_STROKED, 1, false);
            Vector<MapShape> shapes = new Vector<>();
            shapes.add(solidCircle);
            shapes.add(dashedCircle);
            mapShapes = shapes;
            // radius in meters converted to micro degrees of latitude, the label sits on the northern edge
            double latitudeOffset = 1000000 * radius / 6378137 * 57.29577951308232;
            if (Double.isNaN(latitudeOffset)) {
                throw new IllegalArgumentException("Cannot round NaN value.");
            }
            // Clamps to the int range before rounding, so a huge radius saturates instead of
            // wrapping.
            int latitudeOffsetE6 = latitudeOffset > Integer.MAX_VALUE ? Integer.MAX_VALUE
                    : latitudeOffset < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) Math.round(latitudeOffset);
            // The radius is part of the name, so circles with the same label but different radii
            // get distinct locations.
            LocationParams params = new LocationParams(new Location(label + " " + radius, center.getLongitudeE6(), center.getLatitudeE6() + latitudeOffsetE6), labelBitmap, LocationParamsType.LABELED);
            params.setTitle("");
            locations.add(params);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CircleLabelOverlay)) {
            return false;
        } else {
            if (!Intrinsics.areEqual(this.circle, ((CircleLabelOverlay) other).circle)) {
                return false;
            } else if (this.dashedColor != ((CircleLabelOverlay) other).dashedColor) {
                return false;
            } else if (this.solidColor != ((CircleLabelOverlay) other).solidColor) {
                return false;
            } else if (this.strokeWidth != ((CircleLabelOverlay) other).strokeWidth) {
                return false;
            } else if (!Intrinsics.areEqual(this.label, ((CircleLabelOverlay) other).label)) {
                return false;
            } else {
                // Bitmaps are compared by row bytes only, so two bitmaps with the same width and
                // config count as equal. Two null bitmaps are equal.
                Integer this$labelBitmap = this.labelBitmap != null ? this.labelBitmap.getRowBytes() : null;
                Bitmap other$labelBitmap = ((CircleLabelOverlay) other).labelBitmap;
                Integer other$labelBitmapRowBytes = other$labelBitmap != null ? other$labelBitmap.getRowBytes() : null;
                return !!Intrinsics.areEqual(this$labelBitmap, other$labelBitmapRowBytes);
            }
        }
    }

    @Override
    public int hashCode() {
        int result = this.circle.hashCode();
        result = 31 * result + this.dashedColor;
        result = 31 * result + Float.floatToIntBits(this.strokeWidth);
        result = 31 * result + this.label.hashCode();
        result = 31 * result + (this.labelBitmap != null ? this.labelBitmap.getRowBytes() : 0);
        return result;
    }
}
