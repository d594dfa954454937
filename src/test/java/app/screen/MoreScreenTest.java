/*
 * Adds MoreScreenFragment to a bare activity after the static setup. It gathers the titles of
 * every SettingsButton found two levels down in container_more_screen, in view order, and compares
 * them with a fixed list.
 */
package app.screen;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;

import de.talnolor.android.R;
import de.talnolor.ui.view.SettingsButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** More: the screen shows one entry for each item of its raw config, titled by the string each names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoreScreenTest {

    @Test
    public void entriesFromTheRawConfig() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Application app = activity.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);

        MoreScreenFragment screen = new MoreScreenFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();

        ViewGroup groups = screen.requireView().findViewById(R.id.container_more_screen);
        List<String> titles = new ArrayList<>();
        for (int g = 0; g < groups.getChildCount(); g++) {
            // Each direct child of the container is cast to ViewGroup, so a plain view there would
            // throw ClassCastException.
            ViewGroup group = (ViewGroup) groups.getChildAt(g);
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children that are not SettingsButton are skipped, so only entry titles are
                // collected.
                if (group.getChildAt(i) instanceof SettingsButton) {
                    titles.add(((SettingsButton) group.getChildAt(i)).getTitle().toString());
                }
            }
        }
        // List equality depends on order, so the screen must lay out the entries in exactly this
        // sequence, not just contain them.
        assertEquals(List.of("Settings", "About", "Privacy", "Network maps", "Tutorial", "Imprint", "What's new", "Help"), titles);
    }
}
