package app.history.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import java.time.LocalDate;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.conn.search.BaseSearchService;
import app.conn.search.ConnectionRequestParams;
import app.conn.search.SearchHandler;
import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.history.CacheEntry;
import app.history.CacheManager;
import app.history.HistoryWorker;
import app.history.actions.ConnectionClickHandler;
import app.history.key.HistoryKey;
import app.history.key.ObjectHistoryKey;
import app.history.viewmodel.HistoryViewModel;
import app.navigation.RecordingNavigation;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;
import app.talnolor.util.AboDatabase;

import data.history.CacheStore;
import data.history.FutureKeyFactory;

import de.talnolor.data.Location;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import stubs.StandInServers;

/**
 * Saved connections: a connection found by the HCI stand-in for tomorrow is saved as its details
 * screen saves it; after the stored connections are read again from their store, the future tab
 * of the saved-connections screen lists it, and tapping it opens its details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SavedConnectionsTest {

    /**
     * Set by the search listener and null until a result arrives.
     */
    private ConnectionList found;

    @Test
    public void savedConnectionIsListedAndOpens() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        // Tomorrow puts the saved connection in the future, which the future key factory lists.
        // The time 800 is 08:00 packed as hhmm.
        CalendarDate tomorrow = new CalendarDate((int) LocalDate.now().plusDays(1).toEpochDay(), 800);
        ConnectionRequestParams params = new ConnectionRequestParams(new Location("Central Station", 1, 13405000, 52520000), new Location("University", 4, 13421100, 52512400), tomorrow);
        BaseSearchService service = AboDatabase.createTimetableProvider(app, params);
        service.addListener(new SearchHandler() {
            @Override
            public void onResult(RequestType requestType, ConnectionList connections) {
                found = connections;
            }
        });
        service.searchNewConnection();
        // Polls up to 200 times with 50 ms sleeps, idling the looper each round so the listener
        // can receive the result.
        for (int i = 0; i < 200 && found == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Connection connection = found.getConnection(0);

        CacheManager.store(connection, tomorrow);
        // The store writes on the history thread. A latch posted after that write counts down only
        // once the earlier queued work has run, so the reload below sees the stored connection.
        CountDownLatch written = new CountDownLatch(1);
        HistoryWorker.handler.post(written::countDown);
        assertTrue(written.await(10, TimeUnit.SECONDS));
        CacheManager.getStoredConnections().reload();

        HistoryViewModel<Connection> future = new HistoryViewModel.HistoryViewModelBuilder<>(new CacheStore<>(CacheManager.createSource(), FutureKeyFactory.INSTANCE, null)).build();
        // An observer is attached so that resultList is active and holds a value when it is read
        // below.
        future.resultList.observeForever(keys -> { });
        CacheEntry<Connection> saved = null;
        for (HistoryKey key : future.resultList.getValue()) {
            // Only entry keys whose connection key equals the saved connection's key are kept;
            // keys of any other kind are skipped.
            if (key instanceof ObjectHistoryKey && ((ObjectHistoryKey<Connection>) key).entry.getKey().equals(connection.getKey())) {
                saved = ((ObjectHistoryKey<Connection>) key).entry;
            }
        }
        // If no key matched, saved is still null and this line fails before any names are
        // compared.
        assertEquals("Central Station", saved.getData().getDepartureStop().getLocation().getName());
        assertEquals("University", saved.getData().getArrivalStop().getLocation().getName());

        RecordingNavigation navigation = new RecordingNavigation();
        new ConnectionClickHandler(navigation).onItemSelected(new View(app), saved);
        // The first screen the navigation recorded must be a details screen holding that same
        // connection, compared by key.
        assertNotNull(((ConnectionDetailsScreen) navigation.shown.get(0)).connection);
        assertEquals(connection.getKey(), ((ConnectionDetailsScreen) navigation.shown.get(0)).connection.getKey());
    }
}
