package app.home.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.conn.search.ConnectionRequestParams;
import app.history.CacheManager;

import de.talnolor.android.R;
import de.talnolor.app.menu.MainNavigationHandler;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.home.view.HomeModuleFavoriteConnectionsView;
import de.talnolor.home.view.HomeModulePlannedConnectionsView;
import de.talnolor.home.view.HomeModuleSimpleSearchView;
import de.talnolor.home.view.HomeModuleTakeMeView;
import de.talnolor.home.view.HomeModuleView;
import de.talnolor.main.TalnolorApp;

import stubs.StandInServers;

/**
 * Home screen: after the start, the drawer's home entry shows the home screen with the modules that
 * HOME_MODULE names, in that order, filled from the app's data: the take-me-there bar shows the
 * stored item, the favourite connections module pages through the searches marked as favourites.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeModulesTest {

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static <T> T awaitValue(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200 && value.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return value.get();
    }

    @Test
    public void homeShowsItsModulesFilledFromTheAppsData() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS);
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        Dialog tutorial = awaitValue(ShadowDialog::getLatestDialog);
        while (tutorial.isShowing()) {
            tutorial.findViewById(R.id.button_tutorial_next).performClick();
        }
        RalneVikStore.getInstance().overwriteItem(null, new RalneVikItem("Work", null, new Location("University", 4, 13421100, 52512400), 0));
        ConnectionRequestParams favourite = new ConnectionRequestParams(new Location("Central Station", 1, 13405000, 52520000), new Location("University", 4, 13421100, 52512400), null);
        CacheManager.getConnectionHistory().add(favourite);
        CacheManager.setFavoriteConnection(favourite, true);

        new MainNavigationHandler(activity).performNavigation(activity, "home");
        Fragment screen = awaitValue(() -> {
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
            return shown instanceof HomeFragment ? shown : null;
        });
        ShadowLooper.idleMainLooper();

        List<HomeModuleView> modules = ((HomeFragment) screen).moduleAdapter.modules;
        assertEquals(4, modules.size());
        assertTrue(modules.get(0) instanceof HomeModuleSimpleSearchView);
        assertTrue(modules.get(1) instanceof HomeModuleTakeMeView);
        assertTrue(modules.get(2) instanceof HomeModuleFavoriteConnectionsView);
        assertTrue(modules.get(3) instanceof HomeModulePlannedConnectionsView);
        List<String> texts = new ArrayList<>();
        collectTexts(modules.get(1), texts);
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.haf_home_module_takeme)) && texts.contains("Work"));
        assertTrue(((HomeModuleFavoriteConnectionsView) modules.get(2)).favorites.stream().anyMatch(params -> params.getShortcutTitle().equals("Central Station - University")));
    }
}
