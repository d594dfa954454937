package app.startup.tasks2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.history.CacheEntry;
import app.history.CacheManager;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;

import de.talnolor.data.Location;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import stubs.StandInServers;

/**
 * History sync: on the first start after an update from a backend version below 1.37, the stored
 * locations are checked with the server; a stop the server now has at another place gets its
 * current position in the location history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationHistorySyncTaskTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        // Clearing at setup as well means entries left by any earlier test in the same process
        // cannot change the count checked below.
        clearHistory();
    }

    /** The location history lives as long as the process: each test starts and leaves it empty. */
    @After
    public void clearHistory() {
        for (CacheEntry<Location> entry : CacheManager.getLocationHistory().getEntries()) {
            CacheManager.getLocationHistory().remove(entry.getKey());
        }
    }

    @Test
    public void movedStopIsUpdated() throws Exception {
        // The servers must be running before the task starts, since the task's requests are
        // answered by them.
        StandInServers.start();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Stored at 13395000 / 52510000; the assertions below expect 13405000 / 52520000, so the
        // test passes only if the task rewrote the position.
        CacheManager.put(new Location("Central Station", 1, 13395000, 52510000));

        LocationHistorySyncTask task = new LocationHistorySyncTask(false);
        AtomicBoolean done = new AtomicBoolean();
        // runBlocking blocks its thread until runTask completes; running it off the test thread
        // leaves that thread free to idle the main looper, where any work the task posts to the
        // main thread can only run.
        Thread runner = new Thread(() -> {
            try {
                // The lambda is the suspend block (scope, continuation); it simply forwards the
                // continuation to runTask.
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> task.runTask(activity, continuation));
            } catch (InterruptedException e) {
                // runBlocking declares InterruptedException, which a Runnable cannot throw, so it
                // is wrapped unchecked.
                throw new RuntimeException(e);
            }
            // Reached only when runTask returns normally; an exception leaves done false and the
            // assertion below fails.
            done.set(true);
        });
        runner.start();
        // At most 1200 rounds of 25 ms, about 30 seconds, each followed by running whatever is
        // queued on the main looper.
        for (int i = 0; i < 1200 && !done.get(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(done.get());
        List<CacheEntry<Location>> entries = CacheManager.getLocationHistory().getEntries();
        // One entry, not two: the moved stop replaced the stored entry rather than being added
        // beside it.
        assertEquals(1, entries.size());
        assertEquals("Central Station", entries.get(0).getData().getName());
        assertEquals(13405000, entries.get(0).getData().getPoint().getLongitudeE6());
        assertEquals(52520000, entries.get(0).getData().getPoint().getLatitudeE6());
    }
}
