package app.map.overlay3;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.data.push.CalendarDate;
import app.hci.options.HciCommunicator;
import app.hci.options.RequestFactory;
import app.hci.request.JourneyGeoPosRequestBuilder;
import app.line.details.JourneyRequest;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.GeoRect;
import de.talnolor.data.MatchingJourney;

import stubs.StandInServers;

/**
 * Live map: the vehicle positions in the map's view, asked of the HCI stand-in as LiveMapManager's fetch
 * loop asks them (JourneyGeoPos over the viewport), are those of the journeys running at that time, placed
 * between their stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveMapPositionsTest {

    @Test
    public void vehiclesInTheViewAtThatTime() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);

        JourneyRequest request = new JourneyRequest();
        request.viewport = new GeoRect(52.50, 13.38, 52.54, 13.44);
        request.timeWindow = 256;
        request.applyRequestTime(new CalendarDate((int) LocalDate.of(2026, 12, 15).toEpochDay(), 807), false);
        JourneyGeoPosRequestBuilder builder = RequestFactory.createJourneyGeoPosRequestBuilder(app);
        List<MatchingJourney> journeys = builder.geoPosOptions.getMatchingJourneys(
                new HciCommunicator(app).executeRequest(PushManager.createSession(app), builder.buildJourneyGeoPos(request)));

        // The tram that left Hospital at 08:00 is three quarters of the way from Park Gate (08:04) to Old Mill (08:08).
        boolean tramFound = false;
        for (MatchingJourney journey : journeys) {
            GeoPoint position = journey.getCurrentPos(request.requestTime.getTimeMillis(), null, false);
            assertNotNull(position);
            tramFound |= "Tram 1".equals(journey.getName()) && position.equals(new GeoPoint(52.52665, 13.395075));
        }
        assertTrue(tramFound);
    }
}
