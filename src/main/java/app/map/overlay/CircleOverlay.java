/*
 * Draws a CircleShape as a stroked ring on the map. The constructor builds one Paint from the
 * shape's width, colour and dash style, and copies the shape's zIndex for draw ordering. Each draw
 * projects the geographic centre to screen pixels and converts the radius from metres to pixels,
 * so the ring's on-screen size follows the current zoom.
 */
package app.map.overlay;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;

import app.map.shape.CircleShape;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;
import de.talnolor.maps.ShapeStyle;

import kotlin.jvm.internal.Intrinsics;

import map.projection.MapProjection;
import map.projection.MercatorProjection;

public final class CircleOverlay extends MapOverlay {

    public final Paint paint;
    public final CircleShape circle;
    /**
     * A reused output point for geoToScreen, so draw does not allocate a Point each frame.
     */
    public final Point center;

    public CircleOverlay(CircleShape circle) {
        Intrinsics.checkNotNullParameter(circle, "circle");
        this.circle = circle;
        this.center = new Point();
        Paint paint = new Paint();
        paint.setStrokeWidth(this.circle.width);
        paint.setColor(this.circle.colorBg);
        paint.setStyle(Paint.Style.STROKE);
        ShapeStyle style = this.circle.style;
        DashPathEffect effect = null;
        if (style != null) {
            Intrinsics.checkNotNullParameter(style, "$this$toPaintEffect");
            // Ordinal 1 gives 10px dashes with 10px gaps and ordinal 2 gives 20px dashes with 20px
            // gaps; any other ordinal, or a null style, leaves the effect null, which draws a
            // solid line.
            switch (style.ordinal()) {
                case 1:
                    effect = new DashPathEffect(new float[]{10.0F, 10.0F}, 0.0F);
                    break;
                case 2:
                    effect = new DashPathEffect(new float[]{20.0F, 20.0F}, 0.0F);
                    break;
                default:
                    break;
            }
        }

        paint.setPathEffect(effect);
        // Copies the shape's zIndex so that DrawOrderComparator orders this overlay by it.
        this.zIndex = this.circle.zIndex;
        this.paint = paint;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(mapView, "mapView");
        // Nothing is drawn in the shadow pass.
        if (shadow) {
            return;
        }
        MapProjection projection = mapView.projection;
        GeoPoint geoCenter = this.circle.center;
        Point screenCenter = ((MercatorProjection) projection).geoToScreen(geoCenter, this.center);
        // The radius is converted at the projection's current scale on every draw.
        float radius = ((MercatorProjection) mapView.projection).metersToPixels(this.circle.radius);
        canvas.drawCircle(screenCenter.x, screenCenter.y, radius, this.paint);
    }
}
