/*
 * Checks that the home fragment, attached to a ScreenHost activity, builds four modules in a fixed
 * order and fills two of them from data stored beforehand. The test first sets up TalnolorConfig
 * and PushManager.appContext, then stores a take-me item and a connection marked as favourite, and
 * only then creates the fragment, so that data is in place when the fragment is built.
 * collectTexts walks the take-me module's view tree to gather its visible text, and the favourites
 * module's list is checked by shortcut title.
 */
package app.home.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.conn.search.ConnectionRequestParams;
import app.history.CacheManager;
import app.navigation.ScreenHost;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.home.view.HomeModuleFavoriteConnectionsView;
import de.talnolor.home.view.HomeModulePlannedConnectionsView;
import de.talnolor.home.view.HomeModuleSimpleSearchView;
import de.talnolor.home.view.HomeModuleTakeMeView;
import de.talnolor.home.view.HomeModuleView;

/**
 * Home screen: the home fragment (as the drawer's home entry creates it) builds the modules that
 * HOME_MODULE names, in that order, and fills them from the app's data: the take-me-there bar
 * shows the stored item, the favourite connections module pages through the searches marked as
 * favourites.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeModulesTest {

    /**
     * Depth-first walk that appends, in child order, the text of each visible TextView under view.
     * A hidden TextView adds nothing, but a hidden ViewGroup is still walked, so its visible
     * TextViews are counted.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void homeShowsItsModulesFilledFromTheAppsData() throws Exception {
        // Config and the storage factory are set up first, because the store and cache calls below
        // run after them.
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        // overwriteItem with null as its first argument stores the item named Work, which the
        // take-me module is later expected to show.
        RalneVikStore.getInstance().overwriteItem(null, new RalneVikItem("Work", null, new Location("University", 4, 13421100, 52512400), 0));
        // The same params object is added to the history and then marked as favourite, so the last
        // assertion can find it by its shortcut title "Central Station - University".
        ConnectionRequestParams favourite = new ConnectionRequestParams(new Location("Central Station", 1, 13405000, 52520000), new Location("University", 4, 13421100, 52512400), null);
        CacheManager.getConnectionHistory().add(favourite);
        CacheManager.setFavoriteConnection(favourite, true);

        // setup() drives the activity through create, start and resume, so its fragment manager
        // can commit.
        ScreenHost host = Robolectric.buildActivity(ScreenHost.class).setup().get();
        HomeFragment home = new HomeFragment(host);
        // commitNow attaches the fragment to content_frame synchronously, and idling the main
        // looper then runs any work it posted before the modules are read.
        host.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, home).commitNow();
        ShadowLooper.idleMainLooper();

        // The module list is read straight from the adapter. The expected order is simple search,
        // take-me, favourite connections, then planned connections.
        List<HomeModuleView> modules = home.moduleAdapter.modules;
        assertEquals(4, modules.size());
        assertTrue(modules.get(0) instanceof HomeModuleSimpleSearchView);
        assertTrue(modules.get(1) instanceof HomeModuleTakeMeView);
        assertTrue(modules.get(2) instanceof HomeModuleFavoriteConnectionsView);
        assertTrue(modules.get(3) instanceof HomeModulePlannedConnectionsView);
        List<String> texts = new ArrayList<>();
        collectTexts(modules.get(1), texts);
        // Both the module's title string and the stored item's name must appear. On failure, the
        // collected texts are the assertion message, so the message lists what was shown.
        assertTrue(texts.toString(), texts.contains(host.getString(R.string.haf_home_module_takeme)) && texts.contains("Work"));
        // anyMatch passes if any favourite has this title, so other favourites already in the
        // cache would not make the test fail.
        assertTrue(((HomeModuleFavoriteConnectionsView) modules.get(2)).favorites.stream().anyMatch(params -> params.getShortcutTitle().equals("Central Station - University")));
    }
}
