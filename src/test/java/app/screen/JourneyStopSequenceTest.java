package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.conn.search.SearchedTrips;
import app.data.push.Journey;
import app.data.push.StopList;
import app.kernel.RequestStatus;
import app.navigation.TalnolorConfig;
import app.net.DefaultTaskFactory;
import app.net.PushManager;
import app.storage.StorageFactory;
import de.talnolor.data.callbacks.LoadDataCallback;
import stubs.StandInServers;

/**
 * Journey details: the ride of a found connection loads its stop sequence the way the journey
 * details screen does (StopSequenceLoader: loadStopSequence with the default task factory), and
 * holds every stop of the run that the HCI stand-in's JourneyDetails gave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JourneyStopSequenceTest {

    @Test
    public void rideLoadsAllStopsOfItsRun() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        Journey ride = firstRideWithItsStops(app);

        StopList stops = ride.getAllStops();
        // Tram 1 runs Hospital - Park Gate - Old Mill - Central Station - Market Square - Town Hall -
        // University - Harbour
        assertEquals(8, stops.getStopCount());
        assertEquals("Hospital", stops.getStop(0).getLocation().getName());
        assertEquals("Harbour", stops.getStop(7).getLocation().getName());
    }

    /** The first ride from Central Station to University (Tram 1), its stop sequence loaded. */
    public static Journey firstRideWithItsStops(Application app) throws Exception {
        Journey ride = SearchedTrips.firstRide(SearchedTrips.search(app, SearchedTrips.CENTRAL_STATION, SearchedTrips.UNIVERSITY).connectionHolder.getConnection(0));
        assertNotNull(ride);

        boolean[] loaded = new boolean[1];
        RequestStatus[] failed = new RequestStatus[1];
        ride.loadStopSequence(DefaultTaskFactory.getInstance(app), new LoadDataCallback() {
            @Override
            public void onLoadingComplete() {
                loaded[0] = true;
            }

            @Override
            public void onLoadingError(RequestStatus status) {
                failed[0] = status;
            }
        });
        for (int i = 0; i < 200 && !loaded[0] && failed[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertNull(failed[0] == null ? null : failed[0].state + " " + failed[0].message, failed[0]);
        assertTrue(ride.hasStopSequenceLoaded());
        return ride;
    }
}
