/*
 * Observer that rebuilds the map setup whenever a non-null MapConfiguration is emitted; null
 * values are ignored. It stores the configuration, installs or clears the accessibility delegate,
 * and creates the map component chosen by the effective map style. It then wires the component's
 * callback, appends one RalneVikOverlay and one FavoriteLocationsSource loader, and builds a
 * LocationOverlay on the new component. The component is assigned before the later steps because
 * each of them reaches it through getMapComponent.
 */
package app.map.screen;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;

import app.map.MapStyleManager;
import app.map.accessibility.MapAccessibilityDelegate;
import app.map.overlay3.FavoriteLocationsSource;
import app.map.overlay3.LocationOverlay;
import app.map.overlay3.RalneVikOverlay;

import de.talnolor.map.screen.MapScreen;
import de.talnolor.maps.component.MapComponent;
import de.talnolor.maps.data.MapConfiguration;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class MapConfigurationObserver<T> implements Observer<MapConfiguration> {
    public final MapScreen mapScreen;

    public MapConfigurationObserver(MapScreen mapScreen) {
        this.mapScreen = mapScreen;
    }

    @Override
    public void onChanged(MapConfiguration mapConfiguration) {
        if (mapConfiguration != null) {
            MapScreen mapScreen = this.mapScreen;
            mapScreen.configuration = mapConfiguration;
            ViewGroup viewScreen = mapScreen.getViewScreen();
            MapConfiguration configuration = this.mapScreen.getConfiguration();
            Intrinsics.checkNotNullParameter(viewScreen, "view");
            Intrinsics.checkNotNullParameter(configuration, "configuration");
            // the accessibility delegate is used from API 26 on, except for the planner map
            boolean notPlanner = !Intrinsics.areEqual("planner", configuration.getName());
            mapScreen.mapHintHandler = Build.VERSION.SDK_INT >= 26 && notPlanner ? new MapAccessibilityDelegate(viewScreen, null) : null;
            // A null delegate clears any delegate set by an earlier emission.
            this.mapScreen.getViewScreen().setAccessibilityDelegate(this.mapScreen.mapHintHandler);
            MapScreen mapScreen2 = this.mapScreen;
            MapStyleManager manager = MapStyleManager.getInstance();
            Context context = this.mapScreen.getContext();
            int ordinal = manager.getEffectiveMapStyle().ordinal();
            MapComponent mapComponent = null;
            // Ordinal 1 and ordinal 2 each pick their own component class; every other ordinal,
            // including 0, falls through to the class named in this first branch.
            if (ordinal != 1) {
                if (ordinal != 2) {
                    mapComponent = manager.createMapComponent("de.talnolor.googlemap.component.GoogleMapComponent", context, mapConfiguration);
                } else {
                    mapComponent = manager.createMapComponent("de.talnolor.mapboxmap.component.MapboxMapComponent", context, mapConfiguration);
                }
            } else {
                mapComponent = manager.createMapComponent("de.talnolor.haconmap.component.HaconMapComponent", context, mapConfiguration);
            }
            Intrinsics.checkNotNullExpressionValue(mapComponent, "MapFactory.getInstance()\u2026reateMapView(context, it)");
            Intrinsics.checkNotNullParameter(mapComponent, "<set-?>");
            mapScreen2.mapComponent = mapComponent;
            this.mapScreen.getMapComponent().setMapCallback(new MapScreen.MapScreenEventCallback(this.mapScreen, this.mapScreen.getMapViewModel()));
            // Each loader gets its own ForwardingMapListener on the view model and hint target,
            // and every non-null emission appends both loaders to mapDataLoaders.
            this.mapScreen.mapDataLoaders.add(new RalneVikOverlay(mapConfiguration, new ForwardingMapListener(this.mapScreen.getMapViewModel(), null, this.mapScreen.getHintTarget())));
            this.mapScreen.mapDataLoaders.add(new FavoriteLocationsSource(mapConfiguration, new ForwardingMapListener(this.mapScreen.getMapViewModel(), null, this.mapScreen.getHintTarget())));
            MapScreen mapScreen3 = this.mapScreen;
            // Built after the new component is stored, so the overlay is bound to that component
            // rather than to an earlier one.
            LocationOverlay locationOverlay = new LocationOverlay(this.mapScreen.requireContext(), this.mapScreen.getMapComponent());
            Intrinsics.checkNotNullParameter(locationOverlay, "<set-?>");
            mapScreen3.locationManager = locationOverlay;
        }
    }
}
