package app.shortcuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.conn.search.ConnectionRequestParams;
import app.core.shortcuts.CreateShortcutTask;
import app.data.push.CalendarDate;
import app.kernel.RequestParams;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;

import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;
import de.talnolor.shortcuts.ShortcutType;

/**
 * Launcher shortcuts: a searched connection is recorded as a shortcut candidate in the app's Room
 * database (as the connection details do it, CreateShortcutRunnable), and the system's shortcut
 * manager then holds a dynamic shortcut under the search's title that opens the app on that search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectionShortcutTest {

    @Test
    public void searchBecomesLauncherShortcut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        Location from = new Location("Central Station", 1, 13405000, 52520000);
        Location to = new Location("University", 4, 13421100, 52512400);
        ConnectionRequestParams params = new ConnectionRequestParams(from, to, new CalendarDate((int) LocalDate.now().toEpochDay(), 800));

        ShortcutUpdater updater = new ShortcutUpdater(app);
        new CreateShortcutTask(app, updater.dao, ShortcutType.CONNECTION, () -> ShortcutType.getIntentData(params), params::getShortcutTitle).execute();
        ShortcutManager shortcutManager = app.getSystemService(ShortcutManager.class);
        for (int i = 0; i < 200 && shortcutManager.getDynamicShortcuts().isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        ShortcutInfo shortcut = shortcutManager.getDynamicShortcuts().stream().filter(info -> "Central Station - University".contentEquals(info.getShortLabel())).findFirst().get();
        Intent intent = shortcut.getIntent();
        assertEquals(TalnolorApp.class.getName(), intent.getComponent().getClassName());
        assertEquals("CONNECTION", intent.getStringExtra("de.talnolor.android.dynamicshortcut.type"));
        assertTrue(intent.getBooleanExtra("de.talnolor.android.search", false));
        ConnectionRequestParams opened = (ConnectionRequestParams) RequestParams.parse(intent.getStringExtra("de.talnolor.android.requestdata"));
        assertEquals("Central Station", opened.startLocation.getName());
        assertEquals("University", opened.targetLocation.getName());
    }
}
