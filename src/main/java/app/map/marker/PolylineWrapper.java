/*
 * Draws a PolylineComponent on a GoogleMap as a main line plus, when the component's hasOutline is
 * set, a separate outline line over the same points, and removes them again. build draws only the
 * lines that are missing and stores each in the component, so it can run again after markInvalid
 * or remove to redraw them.
 */
package app.map.marker;

import android.content.Context;

import de.talnolor.maps.marker.MapShapeComponent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public final class PolylineWrapper extends ShapeWrapper {

    public final PolylineComponent polylineComponent;

    public PolylineWrapper(PolylineComponent mapObjectComponent) {
        super(mapObjectComponent);
        this.polylineComponent = mapObjectComponent;
    }

    @Override
    public void build(Context context, GoogleMap map) {
        // A line already drawn is kept, so repeated build calls add nothing.
        if (polylineComponent.polyline == null) {
            PolylineOptions polyOpt = new PolylineOptions();
            // These getters return the stored fields because no line is drawn yet.
            polyOpt.color(polylineComponent.getColor());
            polyOpt.addAll(polylineComponent.toLatLngs());
            polyOpt.width(polylineComponent.getWidth());
            polyOpt.zIndex(polylineComponent.getZIndex());
            polyOpt.visible(polylineComponent.isVisible());
            // The pattern comes from the stored style; a null style passes a null pattern.
            polyOpt.pattern(PolylineComponent.toPatterns(polylineComponent.getStyle()));
            polylineComponent.polyline = map.addPolyline(polyOpt);
        }
        // The outline is drawn only when it is missing and hasOutline is set, with the outline
        // color, width and z-index, no pattern, and the visibility now read from the main line
        // just drawn.
        if (polylineComponent.outline == null && polylineComponent.hasOutline) {
            PolylineOptions polyOpt = new PolylineOptions();
            polyOpt.color(polylineComponent.getOutlineColor());
            polyOpt.addAll(polylineComponent.toLatLngs());
            polyOpt.width(polylineComponent.getOutlineWidth());
            polyOpt.zIndex(polylineComponent.getOutlineZIndex());
            polyOpt.visible(polylineComponent.isVisible());

            polylineComponent.outline = map.addPolyline(polyOpt);
        }
    }

    @Override
    public MapShapeComponent getMapObjectComponent() {
        return polylineComponent;
    }

    @Override
    public void markInvalid() {
        Polyline polyline = polylineComponent.polyline;
        if (polyline != null) {
            polyline.remove();
        }
        Polyline outline = polylineComponent.outline;
        if (outline != null) {
            outline.remove();
        }

        // Clearing the references lets the next build draw both lines anew.
        polylineComponent.polyline = null;
        polylineComponent.outline = null;
    }

    @Override
    public void remove() {
        Polyline polyline = polylineComponent.polyline;
        if (polyline != null) {
            polyline.remove();
        }
        Polyline outline = polylineComponent.outline;
        if (outline != null) {
            outline.remove();
        }

        polylineComponent.polyline = null;
        polylineComponent.outline = null;
    }
}
