package app.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;
import map.projection.MercatorProjection;

/**
 * A vehicle's marker on the live map: its product icon over its arrow (both centred on the
 * vehicle's position), with its name in the bubble when selected.
 */
public class TitledMarkerView extends InfoWindowOverlay {

    public Bitmap arrowBitmap;
    private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Point arrowPoint = new Point();

    public TitledMarkerView(Context context, GeoPoint location, String text, Bitmap icon, Bitmap arrowBitmap) {
        super(context, location, text, icon);
        this.arrowBitmap = arrowBitmap;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (!shadow && arrowBitmap != null && arrowBitmap != icon
                && ((MercatorProjection) mapView.projection).geoToScreen(location, arrowPoint) != null) {
            canvas.drawBitmap(arrowBitmap, arrowPoint.x - arrowBitmap.getWidth() / 2f, arrowPoint.y - arrowBitmap.getHeight() / 2f, arrowPaint);
        }
        super.draw(canvas, mapView, shadow);
    }
}
