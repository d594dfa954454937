/*
 * Turns a CircleComponent into a Circle on a GoogleMap and takes it off again. build reads the
 * component's fields into CircleOptions, adds the circle and stores it back in the component,
 * where markInvalid and remove find it later.
 */
package app.map.marker;

import app.talnolor.util.AboDatabase;
import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import de.talnolor.maps.ShapeStyle;
import de.talnolor.maps.marker.MapShapeComponent;


import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;

public final class CircleWrapper extends ShapeWrapper {

    public final CircleComponent circleComponent;

    public CircleWrapper(CircleComponent mapObjectComponent) {
        super(mapObjectComponent);
        this.circleComponent = mapObjectComponent;
    }

    @Override
    public void build(Context context, GoogleMap map) {
        CircleOptions options = new CircleOptions();
        options.strokeWidth(circleComponent.width);
        options.zIndex(circleComponent.zIndex);
        ShapeStyle style = circleComponent.style;
        // A null style gives a null stroke pattern; otherwise the pattern comes from
        // AboDatabase.toStrokePattern.
        options.strokePattern(style != null ? AboDatabase.toStrokePattern(style) : null);
        options.strokeColor(circleComponent.colorBg);
        // The component's center must be set before build, as its coordinates are read here.
        LatLng center = new LatLng(circleComponent.center.getLatitude(), circleComponent.center.getLongitude());
        com.google.android.gms.common.internal.Preconditions.checkNotNull(center, "center must not be null.");
        options.center(center);
        options.radius(circleComponent.radius);
        // Each call adds a new circle and overwrites the stored reference; any circle stored
        // before is not removed here.
        circleComponent.shape = map.addCircle(options);
    }

    @Override
    public MapShapeComponent getMapObjectComponent() {
        return circleComponent;
    }

    @Override
    public void markInvalid() {
        Circle shape = circleComponent.shape;

        // A component never built has no circle, so nothing is removed.
        if (shape != null) {
            shape.remove();
        }
    }

    @Override
    public void remove() {
        Circle shape = circleComponent.shape;

        if (shape != null) {
            shape.remove();
        }
    }
}
