/*
 * A map marker that draws a bitmap at a geographic location, plus a speech bubble with text shown
 * while the marker is selected. The constructor measures the text and builds the bubble Path once,
 * in coordinates relative to the marker point. draw places the icon using the anchor fractions and
 * the map's rotation. drawBubble moves the bubble path to the marker's screen point, draws it and
 * moves it back. hitTest checks a touch against the icon rectangle widened by the touch slop, and
 * ignores touches inside an open bubble.
 */
package app.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.R;
import de.talnolor.haconmap.view.MapView;
import de.talnolor.maps.marker.LiveMapMarkerInfoBelowDrawer;

import map.projection.MercatorProjection;

public class InfoWindowOverlay extends MapOverlay {

    /**
     * When the icon is null, draw and drawBubble return early and hitTest returns false.
     */
    public Bitmap icon;

    public Context context;
    public boolean selected = false;
    public GeoPoint location;
    public int iconHeight;
    public String text;
    /**
     * System touch slop in pixels, added on every side of the icon's hit rectangle.
     */
    public int touchSlop;
    public float textBoxWidth;
    public float textBoxHeight;
    public float padding;
    /**
     * Anchors are fractions of the icon's size that mark which point of the icon sits on location;
     * 0.5 and 0.5 centre the icon.
     */
    public float anchorX = 0.5f;
    public float anchorY = 0.5f;
    public float iconScale;
    /**
     * Reused on every draw, and reset by setTranslate each time.
     */
    public Matrix matrix = new Matrix();
    public final Point screenPoint = new Point();
    public Paint iconPaint;
    public Paint textPaint;
    public Paint fillPaint;
    public Paint borderPaint;
    public Path bubblePath;
    /**
     * Set only when both text and icon are non-null. It is in marker-relative coordinates, like
     * bubblePath.
     */
    public RectF bubbleBounds;

    public InfoWindowOverlay(Context context, GeoPoint location, String text, Bitmap icon) {
        this.context = context;
        this.location = location;
        this.text = text;
        this.icon = icon;

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        padding = this.context.getResources().getDimension(R.dimen.haf_map_infowindow_padding);

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setTextSize(this.context.getResources().getDimension(R.dimen.haf_map_infowindow_textsize));
        textPaint.setColor(Color.BLACK);
        // The box is the text bounds plus padding on each side; for example, text 100px wide with
        // 8px padding gives a width of 116. Without text, both sizes stay 0.
        if (text != null) {
            Rect bounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            textBoxWidth = bounds.right - bounds.left + 2 * padding;
            textBoxHeight = bounds.bottom - bounds.top + 2 * padding;
        }

        final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
        textPaint.getFontMetrics(fontMetrics);

        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setStrokeWidth(this.context.getResources().getDimension(R.dimen.haf_map_infowindow_border_width));
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);

        bubblePath = new Path();

        // Negative y points upward. The tail tip sits half the icon height above the marker point
        // and widens to a quarter of the icon width on each side at three quarters of the icon
        // height, and the text box rises from there. For example, a 40x40 icon puts the tip at
        // y=-20 and the tail base from x=-10 to 10 at y=-30.
        if (text != null && icon != null) {
            iconHeight = this.icon.getHeight();
            bubblePath.moveTo(0, - iconHeight / 2f);
            bubblePath.lineTo(- this.icon.getWidth() / 4f, - (3f / 4f) * iconHeight);
            bubblePath.lineTo(- textBoxWidth / 2, - (3f / 4f) * iconHeight);
            bubblePath.lineTo(- textBoxWidth / 2, - (3f / 4f) * iconHeight - textBoxHeight);
            bubblePath.lineTo(textBoxWidth / 2, - (3f / 4f) * iconHeight - textBoxHeight);
            bubblePath.lineTo(textBoxWidth / 2, - (3f / 4f) * iconHeight);
            bubblePath.lineTo(this.icon.getWidth() / 4f, - (3f / 4f) * iconHeight);
            bubblePath.close();
            bubbleBounds = new RectF();
            // Exact bounds of the bubble, which hitTest uses to decide whether a tap landed inside
            // it.
            bubblePath.computeBounds(bubbleBounds,true);
        }
    }

    /**
     * Draws this overlay for the current map state
     *
     * @param canvas The canvas to draw at.
     * @param mapView The MapView that requested the draw
     * @param shadow If set the draw request is for the shadow.
     */
    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {

        if(shadow || icon == null) {
            return;
        }
        ((MercatorProjection) mapView.projection).geoToScreen(location, screenPoint);

        // The translation puts the anchor point on screenPoint; for example, anchorX 0.5 on a 40px
        // icon shifts it 20px left. The rotation then turns the icon by the negative map rotation
        // around that point.
        matrix.setTranslate(screenPoint.x - anchorX * icon.getWidth(), screenPoint.y - anchorY * icon.getHeight());
        matrix.postRotate(-mapView.mapState.rotation, screenPoint.x, screenPoint.y);

        canvas.drawBitmap(icon, matrix, iconPaint);
    }

    @Override
    public void drawBubble(Canvas canvas, MapView mapView, boolean shadow) {

        if(shadow || icon == null) {
            return;
        }
        ((MercatorProjection) mapView.projection).geoToScreen(location, screenPoint);

        // The bubble is drawn only for a selected marker with text.
        if (text != null && selected) {
            canvas.save();
            // Rotates like the icon in draw; save and restore keep the rotation from affecting
            // later drawing on the canvas.
            canvas.rotate(-mapView.mapState.rotation, screenPoint.x, screenPoint.y);

            // draw info window shape
            bubblePath.offset(screenPoint.x, screenPoint.y);
            // bubblePath was moved in place to the marker just above. The offset back right after
            // drawing is needed, or each frame would add another shift.
            canvas.drawPath(bubblePath, fillPaint);
            canvas.drawPath(bubblePath, borderPaint);
            bubblePath.offset(-screenPoint.x, -screenPoint.y);

            // draw text
            canvas.drawText(text, screenPoint.x - textBoxWidth / 2 + padding, screenPoint.y - (3f / 4f) * iconHeight - padding, textPaint);

            canvas.restore();
        }
    }

    /**
     * Returns true if the icon is hit and the touch is not inside the expanded info window.
     */
    @Override
    public boolean hitTest(MotionEvent event, MapView mapView) {

        // A multi-touch event, or a marker without an icon, never counts as a hit.
        if (event.getPointerCount() != 1 || icon == null) {
            return false;
        }
        Point point = ((MercatorProjection) mapView.projection).geoToScreen(location, null);
        float x = event.getX();
        float y = event.getY();
        PointF touchPoint = new PointF(x, y);

        // if info window is expanded and the touch point is inside this window
        boolean bubbleClicked = false;
        if (selected && bubbleBounds != null) {
            // The bounds are moved in place for the test and moved back at once, the same way as
            // bubblePath in drawBubble.
            bubbleBounds.offset(point.x, point.y);
            bubbleClicked = bubbleBounds.contains((int)touchPoint.x, (int)touchPoint.y);
            bubbleBounds.offset(-point.x, -point.y);
        }

        // include touchSlop into the hit rectangle
        RectF wrappedIcon = new RectF(point.x - anchorX * icon.getWidth() - touchSlop,
                point.y - anchorY * icon.getHeight() - touchSlop,
                point.x + (1f - anchorX) * icon.getWidth() + touchSlop,
                point.y + (1f - anchorY) * icon.getHeight() + touchSlop);

        // For example, a tap that lands inside both the widened icon rectangle and the open bubble
        // returns false, so the bubble takes precedence.
        return !bubbleClicked && wrappedIcon.contains(touchPoint.x, touchPoint.y);
    }

    public void setIcon (Bitmap icon) {

    }

    /**
     * Each axis is checked on its own, and a value outside 0..1 leaves that axis unchanged;
     * setAnchor(2f, 1f) keeps the old anchorX and sets anchorY to the bottom edge.
     */
    public void setAnchor(float anchorX, float anchorY) {
        if (anchorX >= 0 && anchorX <= 1) {
            this.anchorX = anchorX;
        }
        if (anchorY >= 0 && anchorY <= 1) {
            this.anchorY = anchorY;
        }
    }

    @Override
    public void setSelected(boolean selected){
        // Only changes what drawBubble and hitTest do on their next call.
        this.selected = selected;
    }

    public void setInfoDrawer(LiveMapMarkerInfoBelowDrawer infoDrawer) {

    }
}
