package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.find;
import static de.talnolor.main.AppStartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;


import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.data.push.Floor;
import app.data.push.Trip;
import app.location.ui.menu.StationTableFragment;
import app.map.layers.CustomTileUrlProvider;
import app.map.overlay.RepaintTask;
import app.map.shape.BaseMarker;
import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.data.Location;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.location.LocationScreen;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.maps.marker.MapMarker;
import de.talnolor.maps.mellarex.MellaRexView;

/**
 * The map screen from the start: the drawer's 'Mobility map' entry opens the map stack's screen with the
 * "mobilitymap" configuration on the app's own tile map (MAP_STYLE=OSM), its quick selection of the map's
 * layers ('Stops', 'Live map') on top. The current position button takes the map to the device, where the
 * stops that the HCI stand-in finds in view stand as markers; a tapped stop shows its flyout, whose
 * departures button opens the stop's departures. The 'Live map' switch shows the vehicles that the stand-in
 * placed from its timetable. Near a station with levels the floor chooser offers them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MobilityMapScreenTest {

    private TalnolorApp activity;
    private MapScreen map;
    private final TimeZone zone = TimeZone.getDefault();

    /** A first start with the device at Central Station: the tutorial paged through, the drawer's 'Mobility map' tapped. */
    @Before
    public void openTheMobilityMap() throws Exception {
        AppStartTest.positionAt(52.5200, 13.4050);
        activity = AppStartTest.startPastTutorial();
        await(this::screen);

        DrawerLayout drawer = drawer(activity.getWindow().getDecorView());
        drawer.openDrawer(Gravity.START, false);
        tap(await(() -> find(drawer, "Mobility map")));

        map = (MapScreen) await(() -> screen() instanceof MapScreen && find(screen().getView(), "Stops") != null ? screen() : null);
        assertNotNull(map);
    }

    /** The app's screen left, as a user leaves it (a live map shown stops with it), the zone that a test set restored. */
    @After
    public void leavesTheMap() {
        AppStartTest.leave();
        TimeZone.setDefault(zone);
    }

    @Test
    public void drawerEntryOpensTheMobilityMap() {
        assertTrue(map.mapComponent instanceof HaconMapComponent);
        assertNotNull(find(map.getView(), "Live map"));
    }

    @Test
    public void stopsNearThePositionAreMarkersWhoseFlyoutOpensTheirDepartures() throws Exception {
        View mapView = zoomInAtThePosition();
        Location stop = await(() -> map.mapComponent.getAddedLocations().stream()
                .filter(location -> "Central Station".equals(location.getName())).findFirst().orElse(null));
        assertNotNull(String.valueOf(map.mapComponent.getAddedLocations()), stop);

        Point point = map.mapComponent.toPixels(stop.getPoint(), new Point());
        tapAt(mapView, point.x, point.y, SystemClock.uptimeMillis());
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        View departuresButton = await(() -> {
            View button = map.requireView().findViewById(R.id.button_map_flyout_mobilitymap_stboard);
            return button != null && button.isShown() && find(map.requireView(), "Central Station") != null ? button : null;
        });
        assertNotNull(departuresButton);
        tap(departuresButton);

        LocationScreen station = (LocationScreen) await(() -> screen() instanceof LocationScreen ? screen() : null);
        assertNotNull(station);
        StationTableFragment departures = (StationTableFragment) station.products.get(0).screen;
        Trip board = await(() -> departures.viewModel.getResults().getValue() == null ? null
                : departures.viewModel.getResults().getValue().data);
        assertTrue(board.size() > 0);
        assertEquals("Central Station", board.get(0).getStop().getLocation().getName());
    }

    /**
     * Central Station has three levels in the stand-in's data: near it the floor chooser offers them, and
     * the level picked is the map's chosen floor, whose tiles (the level's tile URL) the map shows.
     */
    @Test
    public void floorChooserOffersTheStationsLevelsAndThePickedLevelsTilesShow() throws Exception {
        zoomInAtThePosition();
        MellaRexView chooser = map.requireView().findViewById(R.id.view_map_floor_chooser);
        View upper = await(() -> chooser.isShown() ? find(chooser, "1") : null);
        assertNotNull(upper);
        assertNotNull(find(chooser, "0"));
        assertNotNull(find(chooser, "-1"));
        tap(upper);

        Floor floor = await(() -> map.getMapViewModel().getFloors().selectedFloor.getValue());
        assertEquals("1", floor.code);
        assertNotNull(await(() -> ((CheckedTextView) find(chooser, "1")).isChecked() ? chooser : null));
        CustomTileUrlProvider tiles = await(() -> ((HaconMapComponent) map.mapComponent).mapView.overlays.stream()
                .filter(overlay -> overlay instanceof RepaintTask).map(overlay -> ((RepaintTask) overlay).loader.source.tileUrlProvider)
                .filter(provider -> provider instanceof CustomTileUrlProvider).map(provider -> (CustomTileUrlProvider) provider)
                .findFirst().orElse(null));
        assertEquals("http://127.0.0.1:18084/indoor/1/1/15/17602/10744.png", String.valueOf(tiles.getTileUrl(15, 17602, 10744)));
    }

    /** The picked level's tile layer covers the map's zoom level near the station, so its tiles are loaded there. */
    @Test
    public void pickedLevelsTilesAreLoadedAtTheMapsZoomLevel() throws Exception {
        zoomInAtThePosition();
        MellaRexView chooser = map.requireView().findViewById(R.id.view_map_floor_chooser);
        tap(await(() -> chooser.isShown() ? find(chooser, "1") : null));
        RepaintTask level = await(() -> ((HaconMapComponent) map.mapComponent).mapView.overlays.stream()
                .filter(overlay -> overlay instanceof RepaintTask && ((RepaintTask) overlay).loader.source.tileUrlProvider instanceof CustomTileUrlProvider)
                .map(overlay -> (RepaintTask) overlay).findFirst().orElse(null));
        assertTrue(level.loader.source.coversZoom((int) map.mapComponent.getZoomLevel()));
    }

    @Test
    public void liveMapSwitchShowsTheVehiclesRunningNow() throws Exception {
        Map<String, MapMarker> vehicles = showTheLiveMapOverTheNetwork(map);
        assertNotNull(vehicles);
        for (MapMarker vehicle : vehicles.values()) {
            assertTrue(vehicle.getJourneyParams().getJourney().getName(),
                    Arrays.asList("Tram 1", "Bus 20", "S 3").contains(vehicle.getJourneyParams().getJourney().getName()));
        }
    }

    /**
     * On a phone the map's settings replace the map screen, which destroys its map view; back from them with 'Tram'
     * unticked, the new map view draws the live map's vehicles again, the trams not.
     */
    @Test
    public void backFromTheSettingsDrawsTheVehiclesOnTheNewMapView() throws Exception {
        showTheLiveMapOverTheNetwork(map);
        tap(map.requireView().findViewById(R.id.button_map_settings));
        tap(await(() -> screen() instanceof MapScreen ? null : find(screen().getView(), "Tram")));
        drawer(activity.getWindow().getDecorView()).closeDrawer(Gravity.START, false);
        activity.onBackPressed();
        assertNotNull(await(() -> screen() == map && map.getView() != null && !map.getLiveMapManager().markers.isEmpty()
                && map.getLiveMapManager().markers.values().stream().allMatch(vehicle ->
                Arrays.asList("Bus 20", "S 3").contains(vehicle.getJourneyParams().getJourney().getName())
                && ((HaconMapComponent) map.mapComponent).mapView.overlayManager.markers.contains(((BaseMarker) vehicle).getShape()))
                ? map : null));
    }

    /**
     * The device put in a time zone where it is afternoon now, when the stand-in's lines run (05:00 to about 00:15; the
     * caller restores the zone), the map zoomed out over the whole network and its live map switched on: the vehicles
     * shown in the map's view, once there are any.
     */
    static Map<String, MapMarker> showTheLiveMapOverTheNetwork(MapScreen map) throws InterruptedException {
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%+d", 14 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        tap(map.requireView().findViewById(R.id.button_map_current_position));
        await(() -> Math.abs(map.mapComponent.getCenter().getLatitude() - 52.52) < 0.001 ? map : null);
        // zoomed out over the whole network, as a user's pinch does: the live map shows the vehicles in the map's view
        map.mapComponent.zoom(new ZoomPositionBuilder().setBounds(new GeoPoint(52.52, 13.405)).setZoom(12f));
        await(() -> map.mapComponent.getZoomLevel() < 12.5 ? map : null);
        tap(find(map.requireView(), "Live map"));
        return await(() -> map.getLiveMapManager().markers.isEmpty() ? null : map.getLiveMapManager().markers);
    }

    /** A zoom to several points with a bearing turns the map to that bearing, as a zoom to one point does. */
    @Test
    public void zoomToSeveralPointsTurnsTheMapToTheBearingAsked() throws Exception {
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        map.mapComponent.zoom(new ZoomPositionBuilder().setBounds(new GeoPoint(52.50, 13.40), new GeoPoint(52.55, 13.45)).setBearing(30f));
        assertNotNull(await(() -> bearing() != 0f ? map : null));
        assertEquals(30f, bearing(), 0f);
    }

    /** The map turned to a bearing keeps it when the app is left for a moment and shown again. */
    @Test
    public void turnedMapKeepsItsBearingWhenTheAppIsPausedAndResumed() throws Exception {
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        map.mapComponent.zoom(new ZoomPositionBuilder().setBounds(new GeoPoint(52.52, 13.405)).setZoom(14f).setBearing(30f));
        assertNotNull(await(() -> bearing() == 30f ? map : null));
        ActivityController<?> controller = ReflectionHelpers.getField(Shadows.shadowOf(activity), "controller");
        controller.pause().resume();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(30f, bearing(), 0f);
    }

    /** Points on one meridian (a route due north) are fitted by their latitude span, as points a little apart in longitude are. */
    @Test
    public void zoomToPointsOnOneMeridianFitsTheirLatitudeSpan() throws Exception {
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        map.mapComponent.zoom(new ZoomPositionBuilder().setBounds(new GeoPoint(52.45, 13.40), new GeoPoint(52.55, 13.41)));
        await(() -> Math.abs(map.mapComponent.getCenter().getLatitude() - 52.50) < 0.001 ? map : null);
        float apart = map.mapComponent.getZoomLevel();
        map.mapComponent.zoom(new ZoomPositionBuilder().setBounds(new GeoPoint(52.35, 13.405), new GeoPoint(52.45, 13.405)));
        await(() -> Math.abs(map.mapComponent.getCenter().getLatitude() - 52.40) < 0.001 ? map : null);
        assertEquals(apart, map.mapComponent.getZoomLevel(), 0f);
    }

    /** The bearing that the map last reported to its compass arrow. */
    private float bearing() {
        return map.getMapViewModel().compassCameraState.getValue() == null ? 0f : map.getMapViewModel().compassCameraState.getValue().getBearing();
    }

    /** The map shown, its current position button takes it to the device, at a zoom level where the stops show (from 13). */
    private View zoomInAtThePosition() throws InterruptedException {
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        tap(map.requireView().findViewById(R.id.button_map_current_position));
        View mapView = map.mapComponent.getMapFragment().requireView();
        await(() -> Math.abs(map.mapComponent.getCenter().getLatitude() - 52.52) < 0.001 ? map : null);
        assertNotNull(await(() -> map.mapComponent.getZoomLevel() >= 13 ? map : null));
        return mapView;
    }

    /** A tap on the map view at x, y from the given time (a down and an up event, as the finger gives them). */
    private static void tapAt(View view, float x, float y, long time) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }

    static DrawerLayout drawer(View view) {
        if (view instanceof DrawerLayout) {
            return (DrawerLayout) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DrawerLayout found = drawer(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
