package app.conn.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.kernel.RequestStatus;
import app.kernel.place.PlaceSummary;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;
import app.talnolor.util.AboDatabase;
import de.talnolor.data.Location;
import stubs.StandInServers;

/**
 * Trip search: the search service that the planner gets for the shipped config asks the HCI
 * stand-in for connections from one stop to another and lists the connections it computed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectionSearchTest {

    /**
     * Written by the listener's connection callback and read by the polling loop.
     */
    private ConnectionList found;
    /**
     * Written by the listener's status callback; any status ends the wait.
     */
    private RequestStatus failed;

    @Test
    public void searchListsConnectionsBetweenTwoStops() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        Location from = new Location("Central Station", 1, 13405000, 52520000);
        Location to = new Location("University", 4, 13421100, 52512400);
        // Today at 08:00, the same request that SearchedTrips.search builds.
        ConnectionRequestParams params = new ConnectionRequestParams(from, to, new CalendarDate((int) LocalDate.now().toEpochDay(), 800));

        BaseSearchService service = AboDatabase.createTimetableProvider(app, params);
        service.addListener(new SearchHandler() {
            @Override
            public void onResult(RequestType requestType, ConnectionList connections) {
                found = connections;
            }

            @Override
            public void onResult(RequestStatus status) {
                failed = status;
            }
        });
        service.searchNewConnection();
        // Waits up to about 10 seconds; idling the main looper lets callbacks posted there reach
        // the listener.
        for (int i = 0; i < 200 && found == null && failed == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // A reported status becomes the assertion message with its state and text, so a failed
        // search explains itself.
        assertNull(failed == null ? null : failed.state + " " + failed.message, failed);
        assertNotNull(found);
        assertTrue(found.getCount() > 0);
        Connection first = found.getConnection(0);
        assertEquals("Central Station", first.getDepartureStop().getLocation().getName());
        assertEquals("University", first.getArrivalStop().getLocation().getName());
    }

    @Test
    public void earlierOnAnEmptyOfflineListFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        ConnectionRequestParams params = new ConnectionRequestParams(new Location("Central Station", 1, 13405000, 52520000),
                new Location("University", 4, 13421100, 52512400), new CalendarDate((int) LocalDate.now().toEpochDay(), 800));
        LocalConnectionSearchService service = new LocalConnectionSearchService(app, params);
        // The relation's plan data: one connection, in a plan whose period (day 0 alone) misses the day asked.
        service.searchOptions = new PlaceSummary();
        service.searchOptions.planData = new byte[100];
        service.searchOptions.planData[31] = 1;
        // Collects the finished request types in order: the first wait expects one from the
        // initial search, the second wait a further one from loadEarlier.
        List<SearchHandler.RequestType> finished = new ArrayList<>();
        service.addListener(new SearchHandler() {
            @Override
            public void onSearchFinished(RequestType requestType) {
                finished.add(requestType);
            }
        });
        service.searchNewConnection();
        for (int i = 0; i < 200 && finished.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The initial search finished with an empty list, which is the starting point the earlier
        // request must cope with.
        assertEquals(0, service.connectionHolder.getCount());

        service.loadEarlier();
        // Waits up to about 5 seconds for a second finish; the last one recorded must be EARLIER,
        // so loadEarlier has to report completion even when the list is empty.
        for (int i = 0; i < 100 && finished.size() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(SearchHandler.RequestType.EARLIER, finished.get(finished.size() - 1));
    }
}
