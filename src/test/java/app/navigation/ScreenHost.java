package app.navigation;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.nav.container.NavigationProvider;
import app.permission.PermissionRequestHost;

import de.talnolor.android.R;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.GeoPoint;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.ZoomPositionBuilder;
import de.talnolor.maps.data.MapData;

/**
 * Test host for one screen: an activity with the main activity's frame (haf_nav_drawer) that
 * hands the screen what MainBaseActivity hands it, with a RecordingNavigation as its navigation.
 * Several tests that start the whole app in one test run leave static state behind that breaks
 * the next start, so screen tests use this host.
 */
public class ScreenHost extends AppCompatActivity implements AppContextProvider, NavigationProvider, MapControl {
    public final RecordingNavigation navigation = new RecordingNavigation();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haf_nav_drawer);
    }

    public AppState getAppState() { return null; }
    public PermissionRequestHost getViewState() { return null; }
    public AppCompatActivity getNavigation() { return this; }
    public ViewNavigator getScreenState() { return navigation; }
    public Context getContext() { return this; }
    public ScreenNavigation getScreenNavigation() { return null; }
    public void centerOn(GeoPoint location) { }
    public void resetMap() { }
    public void zoomTo(ZoomPositionBuilder trackedPositions) { }
    public void showMapData(MapData mapData, boolean animated) { }
    public MapViewModel getViewModel() { return null; }
}
