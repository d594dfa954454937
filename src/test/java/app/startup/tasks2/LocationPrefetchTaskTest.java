package app.startup.tasks2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.MessageQueue;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.history.CacheEntry;
import app.history.CacheManager;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.startup.tasks.StartupTask;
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

    /**
     * The search's results come back as asynchronous messages, which pass a sync barrier (a pending layout) that
     * holds back the dialog's message: when the search ends before the dialog is shown, no dialog stays up and the
     * task still hands on its follow-ups.
     */
    @Test
    public void searchEndedBeforeTheDialogShowedHandsTheTaskOn() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<StartupTask[]> handedOn = new ArrayList<>();

        LocationPrefetchTask task = new LocationPrefetchTask(null, true, false);
        task.activityRef = new WeakReference<>(activity);
        task.handler = handedOn::add;
        MessageQueue queue = Looper.getMainLooper().getQueue();
        int barrier = ReflectionHelpers.<Integer>callInstanceMethod(queue, "postSyncBarrier");
        try {
            task.run();
            for (int i = 0; i < 200 && !"false".equals(task.settings.get("initial_locations_failed")); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The search has ended; the barrier still holds the dialog back.
            assertEquals("false", task.settings.get("initial_locations_failed"));
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            ReflectionHelpers.callInstanceMethod(queue, "removeSyncBarrier", ClassParameter.from(int.class, barrier));
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, handedOn.size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog stays showing", dialog == null || !dialog.isShowing());
    }
}
