package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.find;
import static de.talnolor.main.AppStartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.connection.section.JourneyItem;
import app.data.push.StopList;
import app.data.push.Trip;
import app.location.ui.StationTableMode;
import app.locationinfo.LocationInfoFragment;
import app.cache.details.CombinedConnectionDepartureScreen;
import app.cache.details.ConnectionRequestScreen;
import app.location.ui.menu.StationTableFragment;
import app.navigation.TalnolorConfig;
import app.screen.JourneyDetailsScreen;
import app.screen.LineInfoFragment;
import app.screen.LocationVerifyScreen;
import app.ui.base.WebViewScreen;
import app.wellalin.options.WellaLinRequestFragment;
import de.talnolor.android.R;
import de.talnolor.app.menu.navigationactions.CombinedConnectionDeparture;
import de.talnolor.app.menu.navigationactions.DepartureQR;
import de.talnolor.location.LocationScreen;
import de.talnolor.location.info.LineStatusLineView;
import de.talnolor.positioning.LocationServiceFactory;

/**
 * Departures from the started app: the bottom bar's "Departures" opens the request screen, where a stop picked
 * through the location search and searched opens the station screen with the departures that the HCI stand-in
 * computed, and shows them again after another bottom bar tab; the departure code scan hands its code back to the
 * app, which opens the station table of the code's stop; with the combined screen enabled, its second tab is the
 * same request screen. On the station screen
 * the arrivals tab lists the stop's arrivals, a departure opens its journey and a stop of the journey its own
 * station screen on the station information tab, whose line with a notice opens the line's information; a
 * search without a stop shows the app's message; the on-time intent opens the configured on-time page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeparturesTest {

    private TalnolorApp activity;

    /** A first start, as in AppStartTest, with the tutorial paged through. */
    @Before
    public void start() throws Exception {
        activity = AppStartTest.startPastTutorial();
        assertNotNull(await(() -> screen() instanceof ConnectionRequestScreen ? screen() : null));
    }

    @Test
    public void departuresOfAStopPickedOnTheRequestScreen() throws Exception {
        tap(await(() -> find(activity.findViewById(android.R.id.content), "Departures")));
        assertNotNull(await(() -> screen() instanceof WellaLinRequestFragment ? screen() : null));
        pickStationAndSearch(screen());

        Trip board = departures();
        assertTrue(board.size() > 0);
        // The stand-in's lines from Central Station run to these stops
        for (int i = 0; i < board.size(); i++) {
            assertEquals("Central Station", board.get(i).getStop().getLocation().getName());
            assertTrue(board.get(i).getDestination(), Arrays.asList("Hospital", "Harbour", "Airport Road", "Park Gate")
                    .contains(board.get(i).getDestination()));
        }
    }

    @Test
    public void nearbyButtonFillsTheStopWithTheNearestStop() throws Exception {
        // the location service of this start, not an earlier test's (the factory keeps one for the process)
        ReflectionHelpers.setStaticField(LocationServiceFactory.class, "service", null);
        AppStartTest.positionAt(52.5200, 13.4050);
        tap(await(() -> find(activity.findViewById(android.R.id.content), "Departures")));
        Fragment request = await(() -> screen() instanceof WellaLinRequestFragment && screen().isResumed() ? screen() : null);
        request.requireView().findViewById(R.id.button_nearby_locations).performClick();
        // the stops near the position, to pick from, once the position is resolved on the main thread
        LocationVerifyScreen nearby = (LocationVerifyScreen) await(() -> screen() instanceof LocationVerifyScreen ? screen() : null);
        assertNotNull(nearby);
        View row = await(() -> find(nearby.listView, "Central Station"));
        int position = nearby.listView.getPositionForView(row);
        nearby.listView.performItemClick(row, position, nearby.listView.getItemIdAtPosition(position));
        Fragment filled = await(() -> screen() instanceof WellaLinRequestFragment && screen().isResumed() ? screen() : null);
        assertEquals("Central Station", ((TextView) filled.requireView().findViewById(R.id.input_station)).getText().toString());
        tap(find(filled.requireView().findViewById(R.id.button_search), "Search"));
        assertEquals("Central Station", departures().get(0).getStop().getLocation().getName());
    }

    @Test
    public void boardShowsAgainWhenDeparturesIsPickedAgainInTheBottomBar() throws Exception {
        tap(await(() -> find(activity.findViewById(android.R.id.content), "Departures")));
        pickStationAndSearch(await(() -> screen() instanceof WellaLinRequestFragment ? screen() : null));
        departures();
        tap(find(activity.findViewById(android.R.id.content), "Trip planner"));
        await(() -> screen() instanceof ConnectionRequestScreen ? screen() : null);
        tap(find(activity.findViewById(android.R.id.content), "Departures"));

        departures();
        StationTableFragment departures = (StationTableFragment) ((LocationScreen) screen()).products.get(0).screen;
        assertNotNull(await(() -> departures.stationList != null && departures.stationList.isShown()
                && departures.stationList.getChildCount() > 0 ? departures : null));
    }

    @Test
    public void scannedDepartureCodeOpensTheStationTableOfItsStop() throws Exception {
        DepartureQR.INSTANCE.execute(activity, activity.getScreenNavigation());
        ShadowActivity.IntentForResult scan = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("de.talnolor.actions.QRCODE", scan.intent.getAction());
        assertEquals(999, scan.requestCode);
        // The scanner, a device service, hands back the text of the stop sign's code
        Shadows.shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("de.talnolor.extras.QR_CODE", "A=1@O=Hospital@L=8@"));

        Trip board = departures();
        assertTrue(board.size() > 0);
        assertEquals("Hospital", board.get(0).getStop().getLocation().getName());
    }

    @Test
    public void requestScreenOpensWithTheOptionsResetDisabled() throws Exception {
        TalnolorConfig.instance.store.properties.setProperty("ENABLE_REQUEST_OPTIONS_RESET", "0");
        tap(await(() -> find(activity.findViewById(android.R.id.content), "Departures")));
        pickStationAndSearch(await(() -> screen() instanceof WellaLinRequestFragment ? screen() : null));
        assertTrue(departures().size() > 0);
    }

    @Test
    public void combinedScreenSearchesDeparturesInItsSecondTab() throws Exception {
        TalnolorConfig.instance.store.properties.setProperty("COMBINED_CONN_DEPARTURE_ENABLED", "1");
        activity.getScreenNavigation().pushScreen(CombinedConnectionDeparture.INSTANCE);
        CombinedConnectionDepartureScreen combined = (CombinedConnectionDepartureScreen) await(
                () -> screen() instanceof CombinedConnectionDepartureScreen ? screen() : null);
        assertTrue(combined.getTabs().get(0).screen instanceof ConnectionRequestScreen);
        tap(await(() -> find(combined.requireView(), "Departures")));
        WellaLinRequestFragment request = (WellaLinRequestFragment) combined.getTabs().get(1).screen;
        await(() -> request.isResumed() ? request : null);
        pickStationAndSearch(request);

        assertEquals("Central Station", departures().get(0).getStop().getLocation().getName());
    }

    @Test
    public void arrivalsTabListsTheArrivalsOfTheStop() throws Exception {
        tap(await(() -> find(activity.findViewById(android.R.id.content), "Departures")));
        pickStationAndSearch(await(() -> screen() instanceof WellaLinRequestFragment ? screen() : null));
        departures();
        LocationScreen station = (LocationScreen) screen();

        tap(find(station.requireView(), "Arrivals"));
        StationTableFragment arrivals = (StationTableFragment) station.products.get(station.getTabIndexByType().get(StationTableMode.ARRIVAL)).screen;
        Trip board = await(() -> arrivals.viewModel.getResults().getValue() == null ? null : arrivals.viewModel.getResults().getValue().data);
        assertNotNull(board);
        assertTrue(board.size() > 0);
        // The stand-in's lines into Central Station come from these stops
        for (int i = 0; i < board.size(); i++) {
            assertEquals("Central Station", board.get(i).getStop().getLocation().getName());
            assertTrue(Arrays.asList("Hospital", "Harbour", "Airport Road", "Park Gate").contains(((JourneyItem) board.get(i)).getOrigin()));
        }
    }

    @Test
    public void departureOpensItsJourneyAndAStopOfItItsStationScreen() throws Exception {
        tap(await(() -> find(activity.findViewById(android.R.id.content), "Departures")));
        pickStationAndSearch(await(() -> screen() instanceof WellaLinRequestFragment ? screen() : null));
        Trip board = departures();
        StationTableFragment departures = (StationTableFragment) ((LocationScreen) screen()).products.get(0).screen;
        int time = board.get(0).getStop().getDepartureTime();
        tap(await(() -> find(departures.stationList, String.format("%02d:%02d", time / 100 % 24, time % 100))));

        JourneyDetailsScreen details = (JourneyDetailsScreen) await(() -> screen() instanceof JourneyDetailsScreen
                && ((JourneyDetailsScreen) screen()).journey.hasStopSequenceLoaded() ? screen() : null);
        assertNotNull(details);
        StopList stops = details.journey.getAllStops();
        assertEquals(board.get(0).getDestination(), stops.getStop(stops.getStopCount() - 1).getLocation().getName());
        // The first stop, where the ride starts
        String first = stops.getStop(0).getLocation().getName();
        tap(await(() -> find(details.requireView(), first)));

        LocationScreen station = (LocationScreen) await(() -> screen() instanceof LocationScreen ? screen() : null);
        assertEquals(first, station.stationTableViewModel.selectedLocation.getValue().getName());
        assertEquals("INFO", station.tabHelper.getSelectedTag());
    }

    @Test
    public void lineOfTheStationInformationOpensTheLineInformation() throws Exception {
        tap(await(() -> find(activity.findViewById(android.R.id.content), "Departures")));
        pickStationAndSearch(await(() -> screen() instanceof WellaLinRequestFragment ? screen() : null));
        departures();
        LocationScreen station = (LocationScreen) screen();
        tap(find(station.requireView(), "Station information"));
        LocationInfoFragment information = (LocationInfoFragment) station.products.get(station.getTabIndexByType().get(StationTableMode.INFO)).screen;

        // The stand-in's lines at Central Station: Tram 1 (which has a notice) and S 3
        assertNotNull(await(() -> lineRow(information, "S 3")));
        LineStatusLineView line = lineRow(information, "Tram 1");
        assertTrue(line.isClickable());
        tap(line);
        LineInfoFragment info = (LineInfoFragment) await(() -> screen() instanceof LineInfoFragment ? screen() : null);
        assertNotNull(info);
        assertEquals("Tram 1", info.product.getName());
        // the line's notice in the stand-in's data (Works at Old Mill), in full
        assertNotNull(await(() -> find(info.requireView(), "Tram 1 stops at a temporary stop in front of Old Mill until further notice.")));
    }

    @Test
    public void stationInformationOfALinksStationListsItsLines() throws Exception {
        // The link's station carries only its name
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("talnolor://stboard?station=Hospital")));
        LocationScreen station = (LocationScreen) await(() -> screen() instanceof LocationScreen ? screen() : null);
        tap(await(() -> find(station.requireView(), "Station information")));
        LocationInfoFragment information = (LocationInfoFragment) station.products.get(station.getTabIndexByType().get(StationTableMode.INFO)).screen;
        // The stand-in's line at Hospital
        assertNotNull(await(() -> lineRow(information, "Tram 1")));
    }

    @Test
    public void searchWithoutAStopShowsTheAppsMessage() throws Exception {
        tap(await(() -> find(activity.findViewById(android.R.id.content), "Departures")));
        Fragment request = await(() -> screen() instanceof WellaLinRequestFragment && screen().isResumed() ? screen() : null);
        // A stop picked by an earlier test of this process stays in the request: the menu's "Clear input" clears it,
        // as a user clears it
        Menu menu = Shadows.shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if ("Clear input".contentEquals(item.getTitle())) {
                menu.performIdentifierAction(item.getItemId(), 0);
            }
        }
        await(() -> find(request.requireView(), "Central Station") == null ? request : null);

        tap(find(request.requireView().findViewById(R.id.button_search), "Search"));
        assertEquals(activity.getString(de.talnolor.common.R.string.haf_error_code_REQUEST_INCOMPLETE),
                await(ShadowToast::getTextOfLatestToast));
        assertTrue(screen() instanceof WellaLinRequestFragment);
    }

    @Test
    public void onTimeIntentOpensTheOnTimePage() throws Exception {
        activity.onNewIntent(new Intent("de.talnolor.android.ACTION_SHOW_ONTIME"));
        WebViewScreen page = (WebViewScreen) await(() -> screen() instanceof WebViewScreen && ((WebViewScreen) screen()).webView != null ? screen() : null);
        assertNotNull(page);
        assertEquals("http://127.0.0.1:8099/ontime.html", await(() -> Shadows.shadowOf(page.webView).getLastLoadedUrl()));
    }

    /** The status row of the named line on the station information tab, null while it isn't there. */
    private static LineStatusLineView lineRow(LocationInfoFragment information, String name) {
        for (int i = 0; information.lineStatusView != null && i < information.lineStatusView.getChildCount(); i++) {
            View row = information.lineStatusView.getChildAt(i);
            if (row instanceof LineStatusLineView && name.equals(((LineStatusLineView) row).product.getName())) {
                return (LineStatusLineView) row;
            }
        }
        return null;
    }

    /** Taps the request screen's stop field, picks Central Station through the location search and searches. */
    private void pickStationAndSearch(Fragment request) throws InterruptedException {
        request.requireView().findViewById(R.id.input_station).performClick();
        EditText input = await(() -> activity.findViewById(R.id.input_location_name));
        input.setText("Central");
        tap(await(() -> find(activity.findViewById(R.id.list_location_results), "Central Station")));
        await(() -> request.isResumed() && request.requireView().isShown() ? request : null);
        tap(find(request.requireView().findViewById(R.id.button_search), "Search"));
    }

    /** The departures that the station screen now shown lists in its first tab. */
    private Trip departures() throws InterruptedException {
        LocationScreen station = (LocationScreen) await(() -> screen() instanceof LocationScreen ? screen() : null);
        assertNotNull(station);
        assertEquals("DEPARTURE", station.products.get(0).tag);
        StationTableFragment departures = (StationTableFragment) station.products.get(0).screen;
        Trip board = await(() -> departures.viewModel.getResults().getValue() == null ? null
                : departures.viewModel.getResults().getValue().data);
        assertNotNull(String.valueOf(departures.viewModel.getResults().getValue()), board);
        return board;
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }
}
