package app.cache.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.conn.search.BaseSearchService;
import app.conn.search.ConnectionRequestParams;
import app.conn.search.SearchHandler;
import app.core.data.request.search.SearchListener.RequestType;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.kernel.RequestStatus;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;
import app.talnolor.util.AboDatabase;
import de.talnolor.data.Location;
import stubs.StandInServers;

/**
 * Connection details, refresh: the details screen's reload asks the search service to refresh its
 * connection, which is rebuilt by the HCI stand-in from the connection's reconstruction key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectionRefreshTest {

    private ConnectionList found;
    private Connection refreshed;
    private RequestStatus failed;

    @Test
    public void refreshRebuildsTheConnectionFromItsKey() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        Location from = new Location("Central Station", 1, 13405000, 52520000);
        Location to = new Location("University", 4, 13421100, 52512400);
        ConnectionRequestParams params = new ConnectionRequestParams(from, to, new CalendarDate((int) LocalDate.now().toEpochDay(), 800));
        BaseSearchService service = AboDatabase.createTimetableProvider(app, params);
        service.addListener(new SearchHandler() {
            @Override
            public void onResult(RequestType requestType, ConnectionList connections) {
                found = connections;
            }

            @Override
            public void onConnectionRefreshed(Connection connection, ConnectionList connections) {
                refreshed = connection;
            }

            @Override
            public void onResult(RequestStatus status) {
                failed = status;
            }
        });
        service.searchNewConnection();
        for (int i = 0; i < 200 && found == null && failed == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(found);
        Connection shown = found.getConnection(1);

        service.refreshConnection(shown);
        for (int i = 0; i < 200 && refreshed == null && failed == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertNull(failed == null ? null : failed.state + " " + failed.message, failed);
        assertNotNull(refreshed);
        assertEquals(shown.getReconstructionKey(), refreshed.getReconstructionKey());
        assertEquals(shown.getDestination2().getDepartureTime(), refreshed.getDestination2().getDepartureTime());
        assertEquals("University", refreshed.getOrigin2().getLocation().getName());
    }
}
