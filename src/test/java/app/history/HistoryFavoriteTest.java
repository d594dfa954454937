package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config.HafConfig;
import app.net.PushManager;
import app.storage.StorageFactory;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;

/**
 * History and favourites: locations used go into the location history, one is marked a favourite,
 * and after the history is read again from its stores (as on a new start) the favourite comes
 * first and still is one, the other stays a plain history entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryFavoriteTest {

    /** The stores write on the history thread: waits until what was posted before has run. */
    private static void waitForWrites() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        HistoryWorker.handler.post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void favouriteLocationSurvivesReload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MainConfig(new HafConfig(app));
        PushManager.appContext = new StorageFactory(app);

        // The history lives as long as the process: what earlier tests in this JVM used goes first.
        for (CacheEntry<Location> entry : CacheManager.getLocationHistory().getEntries()) {
            CacheManager.getLocationHistory().remove(entry.getKey());
        }
        Location station = new Location("Hauptbahnhof", 8000105, 8663003, 50107145);
        Location address = new Location("Marktplatz 1", 8650000, 50110000);
        CacheManager.put(station);
        Thread.sleep(5);
        CacheManager.put(address);
        CacheManager.setFavoriteLocation(station, true);
        waitForWrites();

        HistoryList<Location> history = CacheManager.getLocationHistory();
        history.reload();

        List<CacheEntry<Location>> entries = history.getEntries();
        assertEquals(2, entries.size());
        assertEquals("Hauptbahnhof", entries.get(0).getData().getName());
        assertEquals(Location.TYP_STATION, entries.get(0).getData().getType());
        assertTrue(entries.get(0).isFavorite());
        assertEquals("Marktplatz 1", entries.get(1).getData().getName());
        assertFalse(entries.get(1).isFavorite());
        assertTrue(CacheManager.isFavorite(station));
        assertFalse(CacheManager.isFavorite(address));
    }
}
