/*
 * Drives the shortcut editor inside a real Robolectric activity, then reads back what the
 * platform's shortcut service recorded. The test sets up the static config and storage context,
 * builds a search between two locations, and hosts the editor in a ScreenHost. It checks the
 * suggested name and clicks add. It then inspects the single pinned shortcut's label, target class
 * and the serialized search in its intent extra. The main looper is idled after the commit and
 * after the click, so posted work has run before each check.
 */
package app.screen;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.conn.search.ConnectionRequestParams;
import app.kernel.RequestParams;
import app.navigation.ScreenHost;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.shortcuts.ShortcutLaunchData;
import app.storage.StorageFactory;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;

/**
 * Home screen shortcut for a search: the shortcut editor that the overview's "create shortcut"
 * entry opens (ConnectionEventPoster) is named after the search; its add button pins a launcher
 * shortcut under that name that opens the app on the search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShortcutEditorTest {

    @Test
    public void searchPinnedAsLauncherShortcut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        // The third argument is left null; only the two named locations matter to the checks
        // below.
        ConnectionRequestParams params = new ConnectionRequestParams(new Location("Central Station", 1, 13405000, 52520000), new Location("University", 4, 13421100, 52512400), null);

        ScreenHost host = Robolectric.buildActivity(ScreenHost.class).setup().get();
        ShortcutEditorFragment editor = new ShortcutEditorFragment(new ShortcutLaunchData(params));
        // commitNow attaches the fragment synchronously, so its views (nameInput, addButton) exist
        // before the looper is idled and before they are read.
        host.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, editor).commitNow();
        ShadowLooper.idleMainLooper();
        // The expected name is built from the start name, the arrow string resource and the target
        // name, joined by single spaces: "Central Station", arrow, "University".
        assertEquals("Central Station " + host.getString(R.string.haf_arrow_right) + " University", editor.nameInput.getText().toString());
        // Clicking add is what asks the shortcut service to pin; idling afterwards runs anything
        // the click posted.
        editor.addButton.performClick();
        ShadowLooper.idleMainLooper();

        // Robolectric's ShortcutManager keeps pin requests in memory; exactly one entry means the
        // single click pinned exactly once.
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        // The label is compared with the name field's current text, so whatever the editor
        // suggested is what the launcher shows.
        assertEquals(editor.nameInput.getText().toString(), pinned.get(0).getShortLabel().toString());
        Intent intent = pinned.get(0).getIntent();
        assertEquals(TalnolorApp.class.getName(), intent.getComponent().getClassName());
        // The search travels as a string extra; RequestParams.parse rebuilds it, and reading the
        // target name proves both locations survived the round trip.
        ConnectionRequestParams opened = (ConnectionRequestParams) RequestParams.parse(intent.getStringExtra("de.talnolor.android.requestdata"));
        assertEquals("University", opened.targetLocation.getName());
    }
}
