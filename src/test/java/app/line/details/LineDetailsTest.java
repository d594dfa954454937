package app.line.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.conn.search.SearchedTrips;
import app.data.push.Journey;
import app.data.push.SourceHolder;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;
import b.a.u.delegate.HimProduct;
import stubs.StandInServers;

/**
 * Line info: the line of a found connection's ride, as the line info screen holds it, is fetched
 * by LineDetailsFetcher through the HCI transport; the HCI stand-in's LineDetails names it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LineDetailsTest {

    @Test
    public void lineOfARideIsFetched() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        Journey ride = SearchedTrips.firstRide(SearchedTrips.search(app, SearchedTrips.CENTRAL_STATION, SearchedTrips.UNIVERSITY).connectionHolder.getConnection(0));

        SourceHolder details = (SourceHolder) new LineDetailsFetcher(app, new HimProduct(ride)).invoke();

        assertNotNull(details);
        assertEquals("Tram 1", details.getSource().getName());
    }
}
