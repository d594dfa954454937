package app.map.marker;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import de.talnolor.maps.ShapeStyle;
import de.talnolor.maps.marker.MapShapeComponent;

import r.z.n0;

import s.c.a.c.j.b_2;
import s.c.a.c.j.j.d;
import s.c.a.c.j.j.e_2;

public final class CircleWrapper extends ShapeWrapper {

    public final CircleComponent circleComponent;

    public CircleWrapper(CircleComponent mapObjectComponent) {
        super(mapObjectComponent);
        this.circleComponent = mapObjectComponent;
    }

    @Override
    public void build(Context context, b_2 map) {
        // A new shape is created on every call, with no check for an existing one. The center must
        // be non-null.
        e_2 options = new e_2();
        options.h = circleComponent.width;
        options.k = circleComponent.zIndex;
        ShapeStyle style = circleComponent.style;
        options.n = style != null ? s.c.a.d.t.h.z2(style) : null;
        // colorBg is passed because CircleComponent uses it as the main color returned by
        // getColor.
        options.i = circleComponent.colorBg;
        LatLng center = new LatLng(circleComponent.center.getLatitude(), circleComponent.center.getLongitude());
        n0.k(center, "center must not be null.");
        options.f = center;
        options.g = circleComponent.radius;
        circleComponent.shape = map.a(options);
    }

    @Override
    public MapShapeComponent getMapObjectComponent() {
        return circleComponent;
    }

    @Override
    public void markInvalid() {
        d shape = circleComponent.shape;

        if (shape != null) {
            shape.a();
        }
    }

    @Override
    public void remove() {
        d shape = circleComponent.shape;

        if (shape != null) {
            shape.a();
        }
    }
}
