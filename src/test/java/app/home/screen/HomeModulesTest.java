package app.home.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
import app.nav.container.NavigationProvider;
import app.navigation.AppContextProvider;
import app.navigation.AppState;
import app.navigation.MapControl;
import app.navigation.ScreenNavigation2;
import app.navigation.RecordingNavigation;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.permission.PermissionRequestHost;
import app.storage.StorageFactory;

import de.talnolor.android.R;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.data.ralnevik.RalneVikStore;
import de.talnolor.home.view.HomeModuleFavoriteConnectionsView;
import de.talnolor.home.view.HomeModulePlannedConnectionsView;
import de.talnolor.home.view.HomeModuleSimpleSearchView;
import de.talnolor.home.view.HomeModuleTakeMeView;
import de.talnolor.home.view.HomeModuleView;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.maps.data.MapData;

/**
 * Home screen: the home fragment builds the modules that HOME_MODULE names, in that order, and
 * fills them from the app's data: the take-me-there bar shows the stored items, the favourite
 * connections module pages through the searches marked as favourites.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeModulesTest {

    /** Hosts the screen as the app's main activity does (MainBaseActivity can't start yet). */
    public static class Host extends AppCompatActivity implements AppContextProvider, NavigationProvider, MapControl {
        public final RecordingNavigation navigation = new RecordingNavigation();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.haf_nav_drawer);
        }

        public AppState getAppState() { return null; }
        public PermissionRequestHost getViewState() { return null; }
        public AppCompatActivity getNavigation() { return this; }
        public ScreenNavigation2 getScreenState() { return navigation; }
        public Context getContext() { return this; }
        public ScreenNavigation getScreenNavigation() { return null; }
        public void centerOn(GeoPoint location) { }
        public void resetMap() { }
        public void zoomTo(ZoomPositionBuilder trackedPositions) { }
        public void showMapData(MapData mapData, boolean animated) { }
        public MapViewModel getViewModel() { return null; }
    }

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
    public void modulesFilledFromTheAppsData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        RalneVikStore.getInstance().overwriteItem(null, new RalneVikItem("Work", null, new Location("University", 4, 13421100, 52512400), 0));
        ConnectionRequestParams favourite = new ConnectionRequestParams(new Location("Central Station", 1, 13405000, 52520000), new Location("University", 4, 13421100, 52512400), null);
        CacheManager.getConnectionHistory().add(favourite);
        CacheManager.setFavoriteConnection(favourite, true);

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        HomeFragment home = new HomeFragment(host);
        host.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, home).commitNow();
        ShadowLooper.idleMainLooper();

        List<HomeModuleView> modules = home.moduleAdapter.modules;
        assertEquals(4, modules.size());
        assertTrue(modules.get(0) instanceof HomeModuleSimpleSearchView);
        assertTrue(modules.get(1) instanceof HomeModuleTakeMeView);
        assertTrue(modules.get(2) instanceof HomeModuleFavoriteConnectionsView);
        assertTrue(modules.get(3) instanceof HomeModulePlannedConnectionsView);

        List<String> takeMe = new ArrayList<>();
        collectTexts(((HomeModuleTakeMeView) modules.get(1)).takeMeView, takeMe);
        assertTrue(takeMe.toString(), takeMe.contains("Work"));
        HomeModuleFavoriteConnectionsView favourites = (HomeModuleFavoriteConnectionsView) modules.get(2);
        assertTrue(favourites.favorites.stream().anyMatch(params -> params.getShortcutTitle().equals("Central Station - University")));
    }
}
