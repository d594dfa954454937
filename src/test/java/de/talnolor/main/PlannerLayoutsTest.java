package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.cache.details.ConnectionGroupNavigator;
import app.cache.details.ConnectionRequestScreen;
import app.map.expand.MapPlannerScreen;
import app.navigation.TalnolorConfig;
import app.screen.NearbyLocationsCallback;
import app.screen.NearbyLocationsFragment;
import app.wellalin.options.WellaLinRequestFragment;
import de.talnolor.android.R;
import de.talnolor.location.LocationScreen;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.PlatformLocationService;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

/**
 * The trip planner in the layouts that the config's switches choose: the map planner (MAP_PLANNER), whose trip
 * search button opens the request panel, and the two columns of a large screen (TABLET_ENABLED): the screens of the
 * trip planner in one, beside the map in the other, which shows the connection whose details are open. With
 * REQUEST_WITH_FAVORITES the planner and the departures show their history tabs below the request: a place of the
 * history fills the planner's field, the departures' nearby tab lists the stops near the position (or asks for the
 * withheld location permission).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlannerLayoutsTest {

    private TalnolorApp activity;

    @After
    public void switchesOff() {
        AppStartTest.leave();
        TalnolorConfig.instance.store.properties.remove("MAP_PLANNER");
        TalnolorConfig.instance.store.properties.remove("TABLET_ENABLED");
        TalnolorConfig.instance.store.properties.remove("REQUEST_WITH_FAVORITES");
        TalnolorConfig.instance.store.properties.remove("STATIONTABLE_HISTORY_TABS");
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void plannersHistoryTabsFillItsFieldWithAPlace() throws Exception {
        TalnolorConfig.instance.store.properties.setProperty("REQUEST_WITH_FAVORITES", "1");
        activity = AppStartTest.startPastTutorial();
        View places = await(() -> AppStartTest.find(activity.findViewById(R.id.tabhost_history), "Hospital"));

        tap(places);
        TextView from = activity.findViewById(R.id.input_start);
        assertNotNull(await(() -> "Hospital".contentEquals(from.getText()) ? from : null));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void departuresNearbyTabAsksForTheWithheldPermissionThenListsTheStopsNearby() throws Exception {
        TalnolorConfig.instance.store.properties.setProperty("REQUEST_WITH_FAVORITES", "1");
        TalnolorConfig.instance.store.properties.setProperty("STATIONTABLE_HISTORY_TABS", "NEARBY:STATION");
        activity = AppStartTest.startPastTutorial();
        // the app's one location service, which an earlier test's app in this JVM may have made (its map asks still)
        ReflectionHelpers.setStaticField(LocationServiceFactory.class, "service", new PlatformLocationService(activity));
        AppStartTest.positionAt(52.5200, 13.4050);
        Shadows.shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tap(await(() -> AppStartTest.find(activity.findViewById(android.R.id.content), "Departures")));
        assertNotNull(await(() -> shownView(R.id.container_permission_message)));

        // allowed in the settings, the tab lists the stops around the position when the departures show again
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tap(AppStartTest.find(activity.findViewById(android.R.id.content), "Trip planner"));
        await(() -> screen(R.id.content_field_view1) instanceof ConnectionRequestScreen ? activity : null);
        tap(AppStartTest.find(activity.findViewById(android.R.id.content), "Departures"));
        View stop = await(() -> screen(R.id.content_field_view1) instanceof WellaLinRequestFragment
                ? AppStartTest.find(screen(R.id.content_field_view1).requireView(), "Market Square") : null);
        tap(stop);
        LocationScreen board = (LocationScreen) await(() -> screen(R.id.content_field_view1) instanceof LocationScreen ? screen(R.id.content_field_view1) : null);
        assertEquals("Market Square", ((TextView) await(() -> board.getView() == null ? null : board.requireView().findViewById(R.id.text_location_name))).getText().toString());
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void departuresNearbyTabShowsItsRefreshIndicatorWhenItsSearchStarts() throws Exception {
        TalnolorConfig.instance.store.properties.setProperty("REQUEST_WITH_FAVORITES", "1");
        TalnolorConfig.instance.store.properties.setProperty("STATIONTABLE_HISTORY_TABS", "NEARBY:STATION");
        activity = AppStartTest.startPastTutorial();
        ReflectionHelpers.setStaticField(LocationServiceFactory.class, "service", new PlatformLocationService(activity));
        AppStartTest.positionAt(52.5200, 13.4050);
        tap(await(() -> AppStartTest.find(activity.findViewById(android.R.id.content), "Departures")));
        NearbyLocationsFragment nearby = await(() -> screen(R.id.content_field_view1) instanceof WellaLinRequestFragment
                && AppStartTest.find(screen(R.id.content_field_view1).requireView(), "Market Square") != null
                ? ((WellaLinRequestFragment) screen(R.id.content_field_view1)).getHistoryTabHelper().nearbyFragment : null);
        await(() -> nearby.refreshLayout.isRefreshing() ? null : nearby);

        // the next search for the stops nearby shows the indicator while it runs
        new NearbyLocationsCallback(nearby).onStart();
        ShadowLooper.idleMainLooper();
        assertTrue(nearby.refreshLayout.isRefreshing());
    }

    @Test
    public void mapPlannerSearchesATripFromItsRequestPanel() throws Exception {
        TalnolorConfig.instance.store.properties.setProperty("MAP_PLANNER", "1");
        activity = AppStartTest.startPastTutorial();
        assertNotNull(await(() -> screen(R.id.content_field_view1) instanceof MapPlannerScreen ? activity : null));

        tap(await(this::tripSearchButton));
        assertNotNull(await(() -> shownView(R.id.input_start)));
        ConnectionGroupNavigator overview = search(MapPlannerScreen.class);

        assertEquals("Harbour", overview.connectionList.getConnection(0).getArrivalStop().getLocation().getName());
    }

    @Test
    public void mapPlannersRequestPanelShowsThePickedPlaces() throws Exception {
        TalnolorConfig.instance.store.properties.setProperty("MAP_PLANNER", "1");
        activity = AppStartTest.startPastTutorial();
        tap(await(this::tripSearchButton));
        TextView from = (TextView) await(() -> shownView(R.id.input_start));
        TextView to = activity.findViewById(R.id.input_target);
        AppStartTest.pick(activity, R.id.input_start, "Central", "Central Station", MapPlannerScreen.class);
        AppStartTest.pick(activity, R.id.input_target, "Harb", "Harbour", MapPlannerScreen.class);

        assertNotNull(await(() -> "Central Station".contentEquals(from.getText()) && "Harbour".contentEquals(to.getText()) ? from : null));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void largeScreenShowsThePickedConnectionsDetailsBesideItsMap() throws Exception {
        TalnolorConfig.instance.store.properties.setProperty("TABLET_ENABLED", "1");
        activity = AppStartTest.startPastTutorial();
        ConnectionGroupNavigator overview = search(ConnectionRequestScreen.class);

        tap(overview.listView.getChildAt(0));

        // the picked connection's details take the screen column; the map column beside it shows their connection
        ConnectionDetailsScreen details = (ConnectionDetailsScreen) await(() -> screen(R.id.content_field_view1) instanceof ConnectionDetailsScreen
                && ((ConnectionDetailsScreen) screen(R.id.content_field_view1)).connection != null ? screen(R.id.content_field_view1) : null);
        assertNotNull(details);
        View side = activity.findViewById(R.id.content_field_map);
        assertTrue(side.isShown() && side.getWidth() > 0 && side.getLeft() >= activity.findViewById(R.id.content_container).getRight());
        assertTrue(screen(R.id.content_field_map) instanceof MapScreen);
        assertSame(details, await(() -> activity.activeMapListener));
    }

    /** Picks Central Station and Harbour on the planner screen and searches; returns the overview with its list. */
    private ConnectionGroupNavigator search(Class<?> planner) throws InterruptedException {
        AppStartTest.pick(activity, R.id.input_start, "Central", "Central Station", planner);
        AppStartTest.pick(activity, R.id.input_target, "Harb", "Harbour", planner);
        tap(shownView(R.id.button_search_start));
        ConnectionGroupNavigator overview = (ConnectionGroupNavigator) await(() -> screen(R.id.content_field_view1) instanceof ConnectionGroupNavigator
                && ((ConnectionGroupNavigator) screen(R.id.content_field_view1)).connectionList != null ? screen(R.id.content_field_view1) : null);
        assertNotNull(overview);
        return overview;
    }

    /** The map planner's trip search button once it takes taps: it shows before the map's first layout binds it. */
    private View tripSearchButton() {
        View button = shownView(R.id.button_map_trip_search);
        return button != null && button.hasOnClickListeners() ? button : null;
    }

    private View shownView(int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown() ? view : null;
    }

    private Fragment screen(int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }
}
