/*
 * Flyout listener that re-centers the map on the selected location when a newly shown flyout
 * settles collapsed over the location marker. onProviderChanged arms the one-shot showsHint flag
 * for every provider except the live map train flyout. onStateChanged consumes that flag at the
 * first non-dragging state and re-centers only if the state is COLLAPSED and the marker's lower
 * edge reaches into the margin above the flyout. Re-centering animates to the location at the
 * current zoom level.
 */
package app.map.screen;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import app.map.flyout.FlyoutProvider;
import app.map.flyout.LiveMapTrainFlyout;
import app.map.overlay3.LocationOverlay;

import de.talnolor.android.map.R;
import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.MapComponent;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.maps.flyout.Flyout;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class FlyoutCenterListener extends Flyout.Listener {
    public final MapViewModel mapViewModel;

    public final MapComponent mapComponent;

    public final ViewGroup container;

    public final LocationOverlay locationManager;
    /**
     * Armed by onProviderChanged and cleared by the first non-dragging state change, so at most
     * one re-centering happens per provider change.
     */
    public boolean showsHint;

    /**
     * Holds the provider that was current at construction without keeping it alive; flyouts still
     * showing that provider are ignored. Once the reference is cleared, get() returns null, and
     * every non-null provider counts as different.
     */
    public WeakReference<FlyoutProvider> providerRef;

    public FlyoutCenterListener(ViewGroup viewGroup, MapViewModel mapViewModel, MapComponent mapComponent, LocationOverlay locationOverlay) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewScreen");
        Intrinsics.checkNotNullParameter(mapViewModel, "mapViewModel");
        Intrinsics.checkNotNullParameter(mapComponent, "mapComponent");
        Intrinsics.checkNotNullParameter(locationOverlay, "locationManager");
        this.container = viewGroup;
        this.mapViewModel = mapViewModel;
        this.mapComponent = mapComponent;
        this.locationManager = locationOverlay;
        this.providerRef = new WeakReference<>(mapViewModel.getCurrentFlyoutProvider());
    }

    @Override
    public void onProviderChanged(Flyout flyout, FlyoutProvider flyoutProvider) {
        Intrinsics.checkNotNullParameter(flyout, "flyout");
        Intrinsics.checkNotNullParameter(flyoutProvider, "provider");
        this.showsHint = !(flyoutProvider instanceof LiveMapTrainFlyout);
    }

    @Override
    public void onStateChanged(Flyout flyout, Flyout.State state, int i) {
        Intrinsics.checkNotNullParameter(flyout, "flyout");
        Intrinsics.checkNotNullParameter(state, "state");
        if (!Intrinsics.areEqual(flyout.getProvider(), (FlyoutProvider) this.providerRef.get())) {
            if (this.showsHint) {
                // Dragging keeps the flag armed; any other state, collapsed or not, disarms it.
                if (state != Flyout.State.DRAGGING) {
                    this.showsHint = false;
                    if (state == Flyout.State.COLLAPSED) {
                        View mapContainer = this.container.findViewById(R.id.frag_map_container);
                        Location location = this.locationManager.selectedLocation;
                        Point pixel = location == null ? null : this.mapComponent.toPixels(location.getPoint(), null);
                        if (!(mapContainer == null || pixel == null)) {
                            Rect rect = new Rect();
                            mapContainer.getGlobalVisibleRect(rect);
                            // For example, a container from top 0 to bottom 2000 with a third
                            // argument of 400 and a margin of 50 gives a limit of 1550. A marker
                            // at y 1500 with size 120 reaches 1560, which is past the limit, so
                            // the map re-centers.
                            int dimensionPixelSize = this.container.getResources().getDimensionPixelSize(R.dimen.haf_flyout_move_location_to_center_margin);
                            // re-center when the collapsed flyout would cover the location marker
                            if (rect.top + pixel.y + (this.locationManager.markerSize / 2) > ((rect.bottom - i) - dimensionPixelSize)) {
                                ZoomPositionBuilder builder = new ZoomPositionBuilder().setBounds(location == null ? null : location.getPoint()).setZoom(this.mapComponent.getZoomLevel()).setIsAnimated(true);
                                Intrinsics.checkNotNullExpressionValue(builder, "ZoomPositionBuilder()\n  \u2026     .setIsAnimated(true)");
                                this.mapViewModel.applyZoom(builder);
                            }
                        }
                    }
                }
            }
        }
    }
}
