package app.connection.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import app.data.push.ConnectionList;
import app.kernel.RequestStatus;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;
import app.talnolor.util.AboDatabase;
import de.talnolor.data.Location;
import stubs.StandInServers;

/**
 * Connection overview, later: the overview's later button asks the search service to page on with
 * the scroll context of the list it holds; the later connections the HCI stand-in computed join
 * the end of the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectionPagingTest {

    private ConnectionList found;
    private RequestType lastType;
    private RequestStatus failed;

    @Test
    public void laterConnectionsJoinTheEndOfTheList() throws Exception {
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
                lastType = requestType;
            }

            @Override
            public void onResult(RequestStatus status) {
                failed = status;
            }
        });
        service.searchNewConnection();
        await(RequestType.SEARCH);
        int firstPage = found.getCount();
        int lastDeparture = found.getLast().getDestination2().getDepartureTime();

        service.loadLater();
        await(RequestType.LATER);

        assertTrue(found.getCount() > firstPage);
        assertTrue(found.getConnection(firstPage).getDestination2().getDepartureTime() > lastDeparture);
        assertEquals("University", found.getLast().getOrigin2().getLocation().getName());
    }

    private void await(RequestType type) throws InterruptedException {
        for (int i = 0; i < 200 && lastType != type && failed == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNull(failed == null ? null : failed.state + " " + failed.message, failed);
        assertEquals(type, lastType);
    }
}
