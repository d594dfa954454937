/*
 * Opens a map for the location selected in the fragment's view model whenever the observed value
 * changes; the value itself is ignored. With the MAP_PLANNER config flag set, it hands the
 * location to a map planner screen. Otherwise it replaces the current screen with a mobility map,
 * or with a live map when there is no mobility map, and zooms that map's view model to the
 * location.
 */
package app.locationinfo;

import androidx.fragment.app.Fragment;

import app.connection.search.MapPlannerConfiguration;
import app.connection.search.ScreenSelector;
import app.navigation.TalnolorConfig;
import app.navigation.ViewNavigator;
import app.nav.container.ScreenEntry;
import app.ui.base.ScreenFragment;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.utils.AppUtils;

import kotlin.Pair;

/**
 * An {@link androidx.lifecycle.Observer} implementation that opens either the map planner or a map screen
 * showing the current location.
 */
public final class MapObserver implements androidx.lifecycle.Observer {
    public final LocationInfoFragment fragment;

    public MapObserver(LocationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override()
    public final void onChanged(java.lang.Object object) {
        LocationInfoFragment fragment = this.fragment;
        Location location = fragment.viewModel.selectedLocation.getValue();
        if (TalnolorConfig.instance.getBoolean("MAP_PLANNER", false)) {
            MapPlannerConfiguration config = new MapPlannerConfiguration();
            config.location = location;
            new ScreenSelector.ScreenSelectorBuilder(config).showInNavigation(fragment.getScreenNavigation(), false);
        } else {
            // findScreen returning null for a missing screen is what triggers the livemap lookup;
            // when both are missing nothing happens.
            Pair screen = fragment.findScreen("mobilitymap", "mobilitymap");
            if (screen == null) {
                screen = fragment.findScreen("livemap", "livemap");
            }
            if (screen != null) {
                ViewNavigator navigation = fragment.getScreenNavigation();
                ScreenFragment mapScreen = (ScreenFragment) screen.getSecond();
                ScreenEntry entry = (ScreenEntry) screen.getFirst();
                ((ScreenNavigation) navigation).replaceScreen(mapScreen, entry, 12);
                // The view model is taken for the same fragment that was just placed, so the zoom
                // applies to the map now shown.
                MapViewModel model = MapViewModel.forScreen(fragment.requireActivity(), (Fragment) screen.getSecond());
                // The zoom animates on phones and jumps straight to the location on tablets.
                boolean animate = !AppUtils.isTablet;
                Location currentLocation = fragment.viewModel.selectedLocation.getValue();
                if (currentLocation != null) {
                    model.zoomToLocation(currentLocation, animate);
                }
            }
        }
    }
}
