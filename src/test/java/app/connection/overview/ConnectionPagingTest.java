package app.connection.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.conn.search.BaseSearchService;
import app.conn.search.SearchHandler;
import app.conn.search.SearchedTrips;
import app.core.data.request.search.SearchListener.RequestType;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.kernel.RequestStatus;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;
import stubs.StandInServers;

/**
 * Connection overview, later: the overview's later button asks the search service to page on with
 * the scroll context of the list it holds; the later connections the HCI stand-in computed join
 * the end of the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectionPagingTest {

    /**
     * Written by the listener's list callback during loadLater and read by the polling loop.
     */
    private ConnectionList paged;
    /**
     * Records which request produced the list, so the test can tell a LATER answer from any other.
     */
    private RequestType pagedBy;
    /**
     * Set by the status callback; any status ends the wait.
     */
    private RequestStatus failed;
    private Application app;

    @Before
    public void startStandIns() {
        StandInServers.start();
        app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
    }

    @Test
    public void laterConnectionsJoinTheEndOfTheList() throws Exception {
        BaseSearchService service = SearchedTrips.search(app, SearchedTrips.CENTRAL_STATION, SearchedTrips.UNIVERSITY);
        int firstPage = service.connectionHolder.getCount();
        // firstPage - 1 is the last connection of the first page; its departure is the bound that
        // the later connections must pass.
        int lastDeparture = service.connectionHolder.getConnection(firstPage - 1).getDepartureStop().getDepartureTime();
        service.addListener(new SearchHandler() {
            @Override
            public void onResult(RequestType requestType, ConnectionList connections) {
                paged = connections;
                pagedBy = requestType;
            }

            @Override
            public void onResult(RequestStatus status) {
                failed = status;
            }
        });

        service.loadLater();
        for (int i = 0; i < 200 && paged == null && failed == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertNull(failed == null ? null : failed.state + " " + failed.message, failed);
        assertEquals(RequestType.LATER, pagedBy);
        // Index firstPage is the first connection added by the later request, so it must exist and
        // depart after the old last one; the earlier entries keep their places at the front.
        assertTrue(paged.getCount() > firstPage);
        assertTrue(paged.getConnection(firstPage).getDepartureStop().getDepartureTime() > lastDeparture);
        assertEquals("University", paged.getConnection(paged.getCount() - 1).getArrivalStop().getLocation().getName());
    }

    @Test
    public void theSameConnectionFoundTwiceIsOneEntryOfASet() throws Exception {
        Connection first = SearchedTrips.search(app, SearchedTrips.CENTRAL_STATION, SearchedTrips.UNIVERSITY).connectionHolder.getConnection(0);
        Connection again = SearchedTrips.search(app, SearchedTrips.CENTRAL_STATION, SearchedTrips.UNIVERSITY).connectionHolder.getConnection(0);

        // Equal connections from two separate searches must also have equal hash codes, or the
        // HashSet would keep both and its size would be 2.
        assertEquals(first, again);
        assertEquals(1, new HashSet<>(Arrays.asList(first, again)).size());
    }
}
