package app.line.details;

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

import app.conn.search.BaseSearchService;
import app.conn.search.ConnectionRequestParams;
import app.conn.search.SearchHandler;
import app.core.data.request.search.SearchListener.RequestType;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.data.push.Journey;
import app.data.push.SourceHolder;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;
import app.talnolor.util.AboDatabase;
import b.a.u.delegate.HimProduct;
import de.talnolor.data.Location;
import stubs.StandInServers;

/**
 * Line info: the line of a found connection's ride, as the line info screen holds it, is fetched
 * by LineDetailsFetcher through the HCI transport; the HCI stand-in's LineDetails names it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LineDetailsTest {

    private ConnectionList found;

    @Test
    public void lineOfARideIsFetched() throws Exception {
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
        });
        service.searchNewConnection();
        for (int i = 0; i < 200 && found == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Connection connection = found.getConnection(0);
        Journey ride = null;
        for (int i = 0; i < connection.getPriority2() && ride == null; i++) {
            if (connection.getSection(i) instanceof Journey) {
                ride = (Journey) connection.getSection(i);
            }
        }

        SourceHolder details = (SourceHolder) new LineDetailsFetcher(app, new HimProduct(ride)).invoke();

        assertNotNull(details);
        assertEquals("Tram 1", details.getSource().getName());
    }
}
