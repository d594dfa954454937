package app.cache.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.conn.search.BaseSearchService;
import app.conn.search.SearchHandler;
import app.conn.search.SearchedTrips;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.kernel.RequestStatus;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;
import stubs.StandInServers;

/**
 * Connection details, refresh: the details screen's reload asks the search service to refresh its
 * connection, which is rebuilt by the HCI stand-in from the connection's reconstruction key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectionRefreshTest {

    /**
     * Set by onConnectionRefreshed; stays null until the refresh answers.
     */
    private Connection refreshed;
    /**
     * Set by onResult(RequestStatus); any status reported there stops the wait below.
     */
    private RequestStatus failed;

    @Test
    public void refreshRebuildsTheConnectionFromItsKey() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        BaseSearchService service = SearchedTrips.search(app, SearchedTrips.CENTRAL_STATION, SearchedTrips.UNIVERSITY);
        // Index 1 is the second connection, so the search must have found at least two.
        Connection shown = service.connectionHolder.getConnection(1);
        service.addListener(new SearchHandler() {
            @Override
            public void onConnectionRefreshed(Connection connection, ConnectionList connections) {
                refreshed = connection;
            }

            @Override
            public void onResult(RequestStatus status) {
                failed = status;
            }
        });

        service.refreshConnection(shown);
        // Up to 200 rounds of 50 ms, about 10 seconds; each round idles the main looper so that
        // callbacks posted there can reach the listener.
        for (int i = 0; i < 200 && refreshed == null && failed == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // The message turns a reported status into its state and message text, so a failure shows
        // what the service said.
        assertNull(failed == null ? null : failed.state + " " + failed.message, failed);
        assertNotNull(refreshed);
        // The same key and the same departure time show that the refresh rebuilt the same trip
        // rather than returning a different one.
        assertEquals(shown.getReconstructionKey(), refreshed.getReconstructionKey());
        assertEquals(shown.getDepartureStop().getDepartureTime(), refreshed.getDepartureStop().getDepartureTime());
        assertEquals("University", refreshed.getArrivalStop().getLocation().getName());
    }
}
