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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.history.CacheEntry;
import app.history.CacheManager;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;

import de.talnolor.data.Location;

/**
 * First start: the prefetch puts the default locations (assets/history_default_locations.json,
 * played back as a location search's answer) into the location history, and notes that it
 * succeeded so later starts don't repeat it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationPrefetchTaskTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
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
    public void firstStartFillsTheHistory() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        LocationPrefetchTask task = new LocationPrefetchTask(null, true, false);
        task.activityRef = new WeakReference<>(activity);
        task.run();
        for (int i = 0; i < 200 && !"false".equals(task.settings.get("initial_locations_failed")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("false", task.settings.get("initial_locations_failed"));
        List<String> names = new ArrayList<>();
        for (CacheEntry<Location> entry : CacheManager.getLocationHistory().getEntries()) {
            names.add(entry.getData().getName());
        }
        assertEquals(3, names.size());
        assertTrue(names.toString(), names.contains("Central Station") && names.contains("University") && names.contains("Hospital"));
    }
}
