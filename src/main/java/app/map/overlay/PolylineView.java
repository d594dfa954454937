/*
 * Draws a line over the map. Each draw projects every geo point to the screen, joins them into one
 * path and strokes it twice: first with the outline paint, then with the line paint on top, so the
 * outline only shows as a border where it is wider than the line. The public fields hold the
 * wanted colours and widths. The paints only take them up when update runs, which the constructor
 * and setStyle call; owners must call it after changing a field.
 */
package app.map.overlay;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import java.util.List;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;
import de.talnolor.maps.ShapeStyle;

/**
 * A line through geo points, drawn with an outline under it (an outline width of 0 draws none).
 * The owner sets the colours and widths and calls update; the stroke follows the shape style.
 */
public class PolylineView extends MapOverlay {

    public final List<GeoPoint> points;
    public float width;
    public int color;
    public float outlineWidth;
    public int outlineColor;
    /**
     * The paints, path and point are reused on every draw.
     */
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Point screenPoint = new Point();

    public PolylineView(List<GeoPoint> points, float width, int color, float outlineWidth, int outlineColor) {
        this.points = points;
        this.width = width;
        this.color = color;
        this.outlineWidth = outlineWidth;
        this.outlineColor = outlineColor;
        // Both paints stroke with round caps and joins; only colour, width and the line's dash
        // differ between them.
        for (Paint paint : new Paint[]{linePaint, outlinePaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }
        // The view is still null here, so this only sets the paints and posts no redraw.
        update();
    }

    /** Takes over the colours and widths set on the fields. */
    public void update() {
        linePaint.setColor(color);
        linePaint.setStrokeWidth(width);
        outlinePaint.setColor(outlineColor);
        outlinePaint.setStrokeWidth(outlineWidth);
        if (mapView != null) {
            mapView.postInvalidate();
        }
    }

    /** Solid, dotted or dashed, as CircleOverlay strokes them. */
    public void setStyle(ShapeStyle style) {
        // Any other style, null included, clears an earlier dash and gives a solid line; the
        // outline is never dashed.
        DashPathEffect effect = null;
        if (style == ShapeStyle.DOTTED_STROKED) {
            effect = new DashPathEffect(new float[]{10.0F, 10.0F}, 0.0F);
        } else if (style == ShapeStyle.DASHED_STROKED) {
            effect = new DashPathEffect(new float[]{20.0F, 20.0F}, 0.0F);
        }
        linePaint.setPathEffect(effect);
        update();
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow || points == null || points.isEmpty()) {
            return;
        }
        // Clears the previous frame's path before it is rebuilt.
        path.rewind();
        boolean first = true;
        for (GeoPoint point : points) {
            // One point that cannot be projected skips the whole line for this frame; no part of
            // it is drawn.
            if (mapView.projection.geoToScreen(point, screenPoint) == null) {
                return;
            }
            if (first) {
                path.moveTo(screenPoint.x, screenPoint.y);
                first = false;
            } else {
                path.lineTo(screenPoint.x, screenPoint.y);
            }
        }
        if (outlineWidth > 0) {
            canvas.drawPath(path, outlinePaint);
        }
        canvas.drawPath(path, linePaint);
    }
}
