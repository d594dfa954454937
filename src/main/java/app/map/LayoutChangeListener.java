/*
 * Keeps the map in step with the panel's vertical layout. On the panel's first layout, or whenever
 * its top or bottom moves, it measures the height left after the tagged translation parts. While a
 * flyout is shown it shifts the panel up by that height; otherwise it re-applies the last camera
 * position and pads the map top by it. The initialLayout flag lives on the shared ExpandingMap, so
 * a replacement listener does not repeat the first-pass handling.
 */
package app.map;

import android.view.View;

import app.binding.SingleEvent;

import de.talnolor.data.GeoPoint;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.maps.events.CameraEvent;

/**
 * <p>Listener that adapts various map elements when a view has changed its layout.</p>
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    public final ExpandingMap expanding;
    public final MapViewModel mapViewModel;

    public LayoutChangeListener(ExpandingMap expanding, MapViewModel mapViewModel) {
        this.expanding = expanding;
        this.mapViewModel = mapViewModel;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int previousLeft, int previousTop, int previousRight, int previousBottom) {
        // adjust the map when the panel is laid out for the first time
        // or its vertical bounds have changed
        ExpandingMap expandingMap = expanding;
        MapViewModel viewModel = this.mapViewModel;
        View panel = expandingMap.view;
        // Only the panel this listener belongs to is handled; layout changes of any other view are
        // ignored.
        if (v == panel) {
            if (expandingMap.initialLayout || top != previousTop || bottom != previousBottom) {
                expandingMap.initialLayout = false;
                // Example: top 200 and bottom 800 with tagged parts 150 px high gives yOffset 600
                // - 150 = 450.
                int yOffset = bottom - top - ExpandingMap.sumPartHeights(panel);
                if (viewModel.getFlyoutState().getValue() != null) {
                    expandingMap.view.setTranslationY(-yOffset);
                } else {
                    SingleEvent<CameraEvent> event = viewModel.cameraEvents.getValue();
                    CameraEvent camera;
                    if (event != null && (camera = event.content) != null) {
                        GeoPoint center = camera.getCenter();
                        float zoom = camera.getZoom();
                        // A center with a zero latitude or longitude counts as no position yet, so
                        // no zoom is re-applied.
                        if (center.getLatitudeE6() != 0 && center.getLongitudeE6() != 0) {
                            ZoomPositionBuilder zoomBuilder = new ZoomPositionBuilder()
                                    .setBounds(center)
                                    .setZoom(zoom);
                            viewModel.applyZoom(zoomBuilder);
                        }
                    }
                    viewModel.setMapPaddingTop(yOffset);
                }
            }
        }
    }
}
