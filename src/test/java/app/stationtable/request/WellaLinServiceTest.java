package app.stationtable.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.data.push.CalendarDate;
import app.data.push.Trip;
import app.kernel.RequestStatus;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;

import de.talnolor.data.Location;

import stubs.StandInServers;

/**
 * Departure board: a station board request for Central Station at 08:00 goes out through
 * WellaLinService and comes back with the departures the HCI stand-in computed from its timetable
 * (Tram 1 both ways every 15 minutes, S 3 both ways every 30), earliest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WellaLinServiceTest {

    @Test
    public void departuresOfAStop() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        // Gives PushManager a storage backed by this test's Application, which the service may
        // read and write.
        PushManager.appContext = new StorageFactory(app);

        // The second argument uses the same hmm form as the departure times checked below, so 800
        // stands for 08:00, just as 801 stands for 08:01.
        CalendarDate time = new CalendarDate((int) LocalDate.of(2026, 12, 15).toEpochDay(), 800);
        WellaLinConfig config = new WellaLinConfig(new Location("Central Station", 1, 13405000, 52520000), time, true);
        WellaLinService service = new WellaLinService(app, config);
        // The listener is called from another call chain, so AtomicReference holders let those
        // callbacks hand their results back to the test method.
        AtomicReference<Trip> loaded = new AtomicReference<>();
        AtomicReference<RequestStatus> error = new AtomicReference<>();
        service.listen(new WellaLinListener() {
            @Override
            public void onLoaded(Trip result) {
                loaded.set(result);
            }

            @Override
            public void onFailed(Trip result) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResult(RequestStatus status) {
                error.set(status);
            }

            @Override
            public void onFinish() {
            }
        });
        service.start();
        // Polls at most 200 times, 50 ms apart, for about 10 seconds in all, and stops early once
        // a result or a failure status arrives.
        for (int i = 0; i < 200 && loaded.get() == null && error.get() == null; i++) {
            Thread.sleep(50);
            // Runs the callbacks posted to the main looper, which is where the listener's methods
            // are delivered.
            ShadowLooper.idleMainLooper();
        }

        Trip board = loaded.get();
        // If a failure status was recorded, the assertion message shows its state, message and
        // detail; otherwise the message is null.
        assertNotNull(error.get() == null ? null : error.get().state + " " + error.get().message + " " + error.get().detail, board);
        String[] expected = {"801 Hospital", "812 Harbour", "816 Hospital", "822 Airport Road", "827 Harbour"};
        for (int i = 0; i < expected.length; i++) {
            // Indexes 0 to 4 must match in order, so the board has to be sorted earliest first and
            // hold at least five entries.
            assertEquals(expected[i], board.get(i).getStop().getDepartureTime() + " " + board.get(i).getDestination());
        }
        assertEquals("Central Station", board.get(0).getStop().getLocation().getName());
    }
}
