package de.talnolor.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.connection.section.JourneyItem;
import app.data.push.CalendarDate;
import app.data.push.Resource;
import app.data.push.Trip;
import app.location.ui.StationTableMode;
import app.location.ui.menu.StationTableFragment;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.stationtable.request.WellaLinConfig;
import app.storage.StorageFactory;
import app.talnolor.util.AboDatabase;
import de.talnolor.data.Location;
import stubs.StandInServers;

/**
 * Station screen: opened for a stop, it holds the tabs of STATION_TABLE_TABS (departures, then
 * arrivals, then the station information); its arrivals tab searches, and its results are the arrivals
 * the HCI stand-in computed for the stop from its timetable. A location that is no stop (an address)
 * gets the station information tab only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StationScreenTest {

    @Test
    public void arrivalsTabListsTheArrivalsOfTheStop() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        CalendarDate time = new CalendarDate((int) LocalDate.of(2026, 12, 15).toEpochDay(), 800);
        WellaLinConfig request = new WellaLinConfig(new Location("Central Station", 1, 13405000, 52520000), time, true);

        LocationScreen screen = AboDatabase.openLocationScreenForRequest(app, null, request);

        assertEquals(3, screen.products.size());
        assertEquals("DEPARTURE", screen.products.get(0).tag);
        int arrivals = screen.getTabIndexByType().get(StationTableMode.ARRIVAL);
        StationTableFragment tab = (StationTableFragment) screen.products.get(arrivals).screen;
        tab.viewModel.searchController.searchNow();
        Resource<Trip> result = null;
        for (int i = 0; i < 200 && (result == null || result.data == null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            result = tab.viewModel.getResults().getValue();
        }

        assertNotNull(result);
        Trip board = result.data;
        assertNotNull(String.valueOf(result.message), board);
        // Tram 1 from Harbour arrives at 08:01 and 08:16, from Hospital at 08:12 and 08:27; S 3 from
        // Park Gate at 08:22
        String[] expected = {"801 Harbour", "812 Hospital", "816 Harbour", "822 Park Gate", "827 Hospital"};
        for (int i = 0; i < expected.length; i++) {
            JourneyItem arrival = (JourneyItem) board.get(i);
            assertEquals(expected[i], arrival.getStop().getArrivalTime() + " " + arrival.getOrigin());
        }
    }

    @Test
    public void addressGetsTheInformationTabOnly() {
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        Location address = new Location("Quay 5", 13430500, 52507300);
        address.type = Location.TYP_ADRESSE;

        LocationScreen screen = AboDatabase.openLocationScreenForRequest(app, null, new WellaLinConfig(address, null, true));

        assertEquals(1, screen.products.size());
        assertEquals("INFO", screen.products.get(0).tag);
    }
}
