package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.find;
import static de.talnolor.main.AppStartTest.tap;
import static org.junit.Assert.assertNotNull;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import app.map.overlay.MapOverlay;
import app.map.shape.BaseMarker;
import app.navigation.TalnolorConfig;
import app.navigation2.NavigationServiceTest;
import de.talnolor.android.R;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.maps.marker.MapMarker;

/**
 * The mobility map's settings on a large screen (TABLET_ENABLED), where they show in the screen column beside the map:
 * they list the map configuration's products, each with its box, and title the vehicle position mode's button; a
 * product unticked there takes its vehicles off the live map beside them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MobilityMapSettingsTest {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void switchesOff() {
        AppStartTest.leave();
        TalnolorConfig.instance.store.properties.remove("TABLET_ENABLED");
        TimeZone.setDefault(zone);
    }

    /** Tram 1 runs every 15 minutes all afternoon, Bus 20 every 20: both are drawn on the live map before 'Tram' is unticked. */
    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void settingsListTheProductsAndAnUntickedProductsVehiclesLeaveTheLiveMap() throws Exception {
        MapScreen map = liveMapOnATablet();
        List<MapOverlay> trams = await(() -> drawn(map, "Tram 1").isEmpty() || drawn(map, "Bus 20").isEmpty() ? null : drawn(map, "Tram 1"));
        assertNotNull(trams);

        tap(map.requireView().findViewById(R.id.button_map_settings));
        View column = map.requireActivity().findViewById(R.id.content_field_view1);
        assertNotNull(await(() -> find(column, "Vehicle positions")));
        assertNotNull(find(column, "Bus"));
        tap(find(column, "Tram"));

        // the trams' markers taken off the map, the buses' still drawn
        List<MapOverlay> shown = ((HaconMapComponent) map.mapComponent).mapView.overlayManager.markers;
        assertNotNull(await(() -> map.getLiveMapManager().markers.values().stream().noneMatch(vehicle -> isOf(vehicle, "Tram 1"))
                && Collections.disjoint(shown, trams) && !drawn(map, "Bus 20").isEmpty() ? map : null));
    }

    /**
     * The live map's first product, 'Regional trains' (S 3), has its box beside 'Tram' and 'Bus', and unticked only its
     * trains leave the map; the stops have a box of their own, which switches the stop markers. S 3 runs from a quarter
     * past to twenty-five to the hour and from a quarter to to five past, so the device is put in a zone where it is 14:25.
     */
    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void regionalTrainsHaveTheirBoxAndTheStopsBoxSwitchesTheStops() throws Exception {
        MapScreen map = liveMapOnATablet();
        TimeZone.setDefault(NavigationServiceTest.zoneWhereItIs(14 * 60 + 25));
        assertNotNull(await(() -> drawn(map, "S 3").isEmpty() || drawn(map, "Tram 1").isEmpty() || drawn(map, "Bus 20").isEmpty() ? null : map));

        tap(map.requireView().findViewById(R.id.button_map_settings));
        View column = map.requireActivity().findViewById(R.id.content_field_view1);
        tap(await(() -> find(column, "Regional trains")));
        assertNotNull(await(() -> drawn(map, "S 3").isEmpty() && !drawn(map, "Tram 1").isEmpty() && !drawn(map, "Bus 20").isEmpty() ? map : null));

        // near the device, at a zoom level where the stops show (from 13)
        View stops = find(column, "Stops *");
        tap(map.requireView().findViewById(R.id.button_map_current_position));
        assertNotNull(await(() -> map.mapComponent.getZoomLevel() >= 13 && stopShown(map) ? map : null));
        tap(stops);
        assertNotNull(await(() -> stopShown(map) ? null : map));
        tap(stops);
        assertNotNull(await(() -> stopShown(map) ? map : null));
    }

    private static boolean stopShown(MapScreen map) {
        return map.mapComponent.getAddedLocations().stream().anyMatch(location -> "Central Station".equals(location.getName()));
    }

    /** A first start on a tablet at Central Station, the drawer's 'Mobility map' in the map column, its live map shown. */
    private static MapScreen liveMapOnATablet() throws InterruptedException {
        TalnolorConfig.instance.store.properties.setProperty("TABLET_ENABLED", "1");
        AppStartTest.positionAt(52.5200, 13.4050);
        TalnolorApp activity = AppStartTest.startPastTutorial();
        DrawerLayout drawer = MobilityMapScreenTest.drawer(activity.getWindow().getDecorView());
        drawer.openDrawer(Gravity.START, false);
        tap(await(() -> find(drawer, "Mobility map")));
        // the drawer slides away after the tap, which no frame drives here
        drawer.closeDrawer(Gravity.START, false);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // the mobility map (its quick selection 'Stops') in the map column, once its map is laid out
        MapScreen map = (MapScreen) await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_field_map) instanceof MapScreen
                && find(activity.findViewById(R.id.content_field_map), "Stops") != null
                && ((MapScreen) activity.getSupportFragmentManager().findFragmentById(R.id.content_field_map)).mapComponent.getCenter() != null
                ? activity.getSupportFragmentManager().findFragmentById(R.id.content_field_map) : null);
        assertNotNull(map);
        MobilityMapScreenTest.showTheLiveMapOverTheNetwork(map);
        return map;
    }

    /** The marker views that the map draws for the live map's vehicles of the line. */
    private static List<MapOverlay> drawn(MapScreen map, String line) {
        List<MapOverlay> shown = ((HaconMapComponent) map.mapComponent).mapView.overlayManager.markers;
        return map.getLiveMapManager().markers.values().stream().filter(vehicle -> isOf(vehicle, line))
                .map(vehicle -> ((BaseMarker) vehicle).getShape()).filter(shown::contains).collect(Collectors.toList());
    }

    private static boolean isOf(MapMarker vehicle, String line) {
        return line.equals(vehicle.getJourneyParams().getJourney().getName());
    }
}
