package app.line.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.data.push.CalendarDate;
import app.kernel.RequestStatus;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;
import de.talnolor.data.MatchingJourney;
import stubs.StandInServers;

/**
 * Train search: a train number with a date and time is matched by the HCI stand-in against its
 * timetable, and the journeys found are the runs of that line that have not ended by then.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrainSearchTest {

    private List<MatchingJourney> found;
    private RequestStatus failure;

    @Test
    public void trainIsFoundByItsNumber() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        JourneyRequest request = new JourneyRequest();
        request.journeyNumber = "3";
        request.requestTime = new CalendarDate((int) LocalDate.of(2026, 3, 2).toEpochDay(), 2200);

        JourneyMatchService service = new JourneyMatchService(app, request);
        service.setListener(new JourneyService.Listener() {
            @Override
            public void onJourneysFound(List<MatchingJourney> journeys) {
                found = journeys;
            }

            @Override
            public void onSearchFailed(RequestStatus status) {
                failure = status;
            }
        });
        service.start();
        for (int i = 0; i < 200 && found == null && failure == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertNull(failure == null ? null : failure.state + " " + failure.detail, failure);
        // S 3 leaves every 30 minutes from 04:45 to 23:45 each way and takes 20 minutes: the runs
        // from 21:45 on have not ended at 22:00
        assertEquals(10, found.size());
        for (MatchingJourney journey : found) {
            assertEquals("S 3", journey.getName());
        }
    }
}
