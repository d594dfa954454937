/*
 * Opens a map screen from the home map module whenever its observed live data changes, and the
 * emitted value itself is ignored. It first checks whether any map target is reachable: a mobility
 * map action, a live map action, or the MAP_PLANNER config flag. With the flag set, a map planner
 * screen opens through ScreenSelectorBuilder. Otherwise a MapScreen for the chosen action is
 * prepared through its view model and replaces the current screen. In both cases the map position
 * comes from the module's geoPoint when one is set.
 */
package app.home.module;

import app.navigation.TalnolorConfig;
import app.nav.container.ScreenEntry;
import app.connection.search.MapPlannerConfiguration;
import app.connection.search.ScreenSelector.ScreenSelectorBuilder;

import de.talnolor.app.menu.NavigationAction;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.data.GeoPoint;
import de.talnolor.home.view.HomeModuleMapView;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;

public final class MapLiveDataObserver implements androidx.lifecycle.Observer {
    public final HomeModuleMapView view;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        HomeModuleMapView homeModuleMapView = this.view;
        String configurationKey = "livemap";
        // When none of the three targets exists, nothing happens, not even an interaction notice.
        boolean mapReachable = NavigationActionProvider.getAction("livemap") != null || NavigationActionProvider.getAction("mobilitymap") != null || TalnolorConfig.instance.getBoolean("MAP_PLANNER", false);
        if (mapReachable) {
            homeModuleMapView.notifyInteraction();
            // The planner flag wins over both navigation actions, even when they exist.
            if (TalnolorConfig.instance.getBoolean("MAP_PLANNER", false)) {
                MapPlannerConfiguration plannerConfiguration = new MapPlannerConfiguration();
                GeoPoint geoPoint = homeModuleMapView.geoPoint;
                if (geoPoint != null) {
                    plannerConfiguration.positionBuilder = homeModuleMapView.createPosition(geoPoint);
                }
                plannerConfiguration.zoomOnLoad = false;
                new ScreenSelectorBuilder(plannerConfiguration).showInNavigation(homeModuleMapView.navigation, false);
                return;
            }
            // The mobility map is preferred over the live map
            NavigationAction action = NavigationActionProvider.getAction("mobilitymap");
            if (action != null) {
                // Example: with only the live map action present, the key stays "livemap" and
                // action is that live map action; with both present, "mobilitymap" is used.
                configurationKey = "mobilitymap";
            } else {
                action = NavigationActionProvider.getAction("livemap");
                if (action == null) {
                    configurationKey = null;
                }
            }
            // configurationKey stays null only when neither action is found, and then no screen opens.
            if (configurationKey != null) {
                MapScreen screen = MapScreen.newInstance(configurationKey);
                MapViewModel forScreen = MapViewModel.forScreen(homeModuleMapView.screenContext, screen);
                // The view model is cleared of any list mode and selection before the zoom is
                // applied, and without a geoPoint it falls back to zoomToDefault.
                forScreen.resetListModeSelection();
                forScreen.clearSelection();
                GeoPoint geoPoint2 = homeModuleMapView.geoPoint;
                if (geoPoint2 != null) {
                    forScreen.applyZoom(homeModuleMapView.createPosition(geoPoint2));
                } else {
                    forScreen.zoomToDefault();
                }
                homeModuleMapView.navigation.replaceScreen(screen, (ScreenEntry) action, 12);
            }
        }
    }

    public MapLiveDataObserver(HomeModuleMapView homeModuleMapView) {
        this.view = homeModuleMapView;
    }
}
