package app.map.flyout;

import android.app.Activity;
import android.view.View;

import app.conn.search.ConnectionRequestParams;
import app.coroutine.util.CoroutineUtils;
import app.data.push.CalendarDate;
import app.display.BackgroundExecutor;
import app.map.layers.ReachabilityController;
import app.map.overlay3.LiveMapManager;
import app.map.overlay3.QuickWalkLauncher;
import app.navigation.ViewNavigator;
import app.stationtable.request.WellaLinConfig;
import de.talnolor.android.map.R;
import de.talnolor.data.Location;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.MapComponent;
import de.talnolor.tracking.Webbug;

/**
 * The footer buttons of a map location flyout: the location's departures, the location as start or
 * destination of a trip search (the other end being the own position), the walk there, its
 * reachable area (on and off) and the live map's vehicles stopping there (on and off). The flyout
 * keeps the location up to date.
 */
public final class MapFlyoutClickListener implements View.OnClickListener {

    /** The flyout whose footer this listener serves. */
    public interface FlyoutHost {
    }

    public final Activity activity;
    public final ViewNavigator navigation;
    public final MapScreen mapScreen;
    public final MapViewModel mapViewModel;
    public final LiveMapManager liveMapManager;
    /** Null where the flyout offers no walk there. */
    public final QuickWalkLauncher quickWalkLauncher;
    public final ReachabilityController reachabilityFeature;
    public Location location;
    public FlyoutHost flyoutCallback;
    public ReachabilityController.ReachabilityCallback reachabilityCallback;

    public MapFlyoutClickListener(Activity activity, ViewNavigator navigation, MapScreen mapScreen, MapComponent mapComponent,
                                  MapViewModel mapViewModel, LiveMapManager liveMapManager, QuickWalkLauncher quickWalkLauncher, Location location) {
        this.activity = activity;
        this.navigation = navigation;
        this.mapScreen = mapScreen;
        this.mapViewModel = mapViewModel;
        this.liveMapManager = liveMapManager;
        this.quickWalkLauncher = quickWalkLauncher;
        this.location = location;
        this.reachabilityFeature = new ReachabilityController(activity, mapViewModel, mapComponent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.button_map_flyout_mobilitymap_stboard) {
            Webbug.trackEvent("mapflyout-stationboard-pressed");
            CoroutineUtils.openWellaLinScreen(activity, navigation, mapScreen, new WellaLinConfig(location, new CalendarDate(), true));
        } else if (id == R.id.button_map_flyout_mobilitymap_as_start) {
            Webbug.trackEvent("mapflyout-fromhere-pressed");
            CoroutineUtils.startConnectionRequest(navigation, new ConnectionRequestParams(location, CoroutineUtils.getCurrentLocation(activity), new CalendarDate()));
        } else if (id == R.id.button_map_flyout_mobilitymap_as_destination) {
            Webbug.trackEvent("mapflyout-tohere-pressed");
            CoroutineUtils.startConnectionRequest(navigation, new ConnectionRequestParams(CoroutineUtils.getCurrentLocation(activity), location, new CalendarDate()));
        } else if (id == R.id.button_map_flyout_mobilitymap_quickwalk) {
            if (quickWalkLauncher != null) {
                Webbug.trackEvent("mapflyout-quickwalk-pressed");
                // A walk asked for before replaces the one still being searched.
                quickWalkLauncher.cancel();
                QuickWalkLauncher.QuickWalkTask task = new QuickWalkLauncher.QuickWalkTask(activity, mapScreen, location, mapViewModel);
                quickWalkLauncher.setQuickWalkTask(task);
                BackgroundExecutor.EXECUTOR.execute(task);
            }
        } else if (id == R.id.button_map_flyout_mobilitymap_reachability) {
            boolean show = !view.isSelected();
            view.setSelected(show);
            if (show) {
                reachabilityFeature.calculate(location, reachabilityCallback);
            } else {
                reachabilityFeature.cancel();
            }
        } else if (id == R.id.button_map_flyout_mobilitymap_livemap_filter) {
            // While the filter is on, the live map shows only the vehicles stopping here.
            boolean filter = !liveMapManager.mapVisible;
            liveMapManager.setMapVisible(filter);
            view.setSelected(filter);
        }
    }
}
