package de.talnolor.tariff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.conn.search.SearchedTrips;
import app.data.push.Connection;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;
import app.tariff.TariffRefreshViewModel;
import app.tariff.TicketFactory;
import de.talnolor.app.screennavigation.ScreenNavigation;
import kotlin.Unit;
import stubs.StandInServers;

/**
 * Tariffs for a connection: a connection that the trip search found without fares gets its tariff
 * from the HCI stand-in's reconstruction (as the details screen brings it up to date), and the
 * connection's tariff screen lists the fare that the stand-in computed for its ride.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TariffUpdateTaskTest {

    /**
     * This is boxed so that null means the callback has not answered yet, while false is a real
     * failed update.
     */
    private Boolean updated;

    @Test
    public void foundConnectionGetsItsFares() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        Connection connection = SearchedTrips.search(app, SearchedTrips.CENTRAL_STATION, SearchedTrips.UNIVERSITY).connectionHolder.getConnection(0);
        assertNull(connection.getTariff());

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new TariffUpdateTask(activity, activity, result -> updated = result).execute(connection);
        for (int i = 0; i < 200 && updated == null; i++) {
            Thread.sleep(50);
            // Each round runs the tasks queued on the main looper, so a result delivered through
            // the main thread can reach the callback. The loop gives up after 200 × 50 ms, about
            // 10 s.
            ShadowLooper.idleMainLooper();
        }
        assertTrue(updated);

        // The empty maps and lists and the group callback give the bare navigation the view model
        // needs. The Java lambda must return Unit.INSTANCE because the parameter has a Kotlin
        // function type returning Unit.
        ScreenNavigation navigation = new ScreenNavigation(activity, Collections.emptyMap(), Collections.emptyList(), Collections.emptyList(), group -> Unit.INSTANCE);
        // getValue is read at once, with no waiting, so the view model must hold its tariff data
        // as soon as it is built from the updated connection.
        TicketFactory.TariffResult tariff = new TariffRefreshViewModel(activity, activity, navigation, connection).getTariffData().getValue();
        assertNotNull(tariff);
        TicketFactory.TariffDetail fare = tariff.groups.get(0).fares.get(0);
        assertEquals("Adult", fare.name);
        assertEquals("€2.10", fare.price);
    }
}
