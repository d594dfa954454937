/*
 * Builds the tab set of the station table history screen from the STATIONTABLE_HISTORY_TABS
 * configuration entry and sets up the product filter bar. The bar sends mask changes to
 * MobilityMapListener, which passes them to the tab fragments held in the fields here.
 * ProductFilterObserver sends the map's mask back to the bar. onViewReady turns the bar on only
 * when its configuration flag is set, and hides it otherwise.
 */
package app.ui.stationtable.filter;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import app.coroutine.util.CoroutineUtils;
import datetime.ScreenTab;
import app.core.data.history.HistorySource;
import app.core.data.history.HistoryCache;
import app.core.data.history.HistoryConverter;
import app.core.data.history.HistoryStorage;
import app.history.SearchOptionsFactory;
import app.history.actions.ConnectionFavoriteClickHandler;
import app.history.actions.ConnectionHistoryClickHandler;
import app.history.actions.LocationMapClickHandler;
import app.history.list.HistoryScreen;
import app.history.ui.HistoryTabsHelper;
import app.history.viewmodel.HistoryViewModel;
import app.location.proxy.LocationProxy;
import app.map.connection.StationSetterListener;
import app.navigation.TalnolorConfig;
import app.navigation.ViewNavigator;
import app.permission.PermissionRequestHost;
import app.screen.NearbyLocationsFragment;
import app.screen.PassThroughFragment;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.location.stationtable.view.ProductFilterBar;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;

public class StationTableTabsFragment extends HistoryTabsHelper {

    public static final int INIT_MARKER;

    /**
     * Null when the layout has no filter view; other classes in this package read it directly.
     */
    public ProductFilterBar productFilterBar;

    /**
     * Each stays null unless its tab type appears in the configuration; MobilityMapListener relies
     * on that null to skip the tab.
     */
    public NearbyLocationsFragment nearbyFragment;
    public HistoryScreen stationFragment;
    public HistoryScreen locationFragment;

    /**
     * Null until bindMapViewModel runs.
     */
    public MapViewModel mapViewModel;

    static {
        INIT_MARKER = 0;
    }

    public StationTableTabsFragment(Fragment hostFragment) {
        super(hostFragment);
    }

    @Override
    public void onViewReady(View view) {
        productFilterBar = (ProductFilterBar) view.findViewById(R.id.check_products_filter);
        if (productFilterBar != null) {
            // Text labels and the bar itself are both off unless the configuration switches them
            // on.
            productFilterBar.setShowText(TalnolorConfig.instance.getBoolean("STATIONTABLE_HISTORY_PRODUCT_FILTER_WITH_TEXT", false));
            if (!TalnolorConfig.instance.getBoolean("STATIONTABLE_HISTORY_PRODUCT_FILTER_ENABLED", false)) {
                productFilterBar.setVisibility(View.GONE);
            } else {
                productFilterBar.setStretchItems(true);
                productFilterBar.setAvailableProducts(-1, R.array.haf_prodgroups_stationtable_request);
                // Listeners are attached only on the enabled path, so a hidden bar never reports
                // selection changes.
                productFilterBar.setSelectionChangedListener(new MobilityMapListener(this));
                productFilterBar.setOnItemClickListener(ProductFilterItemClickListener.INSTANCE);
            }
        }
    }

    @Override
    public int getOverviewButtonsMask() {
        // Read from the main config store, falling back to 0 when the key is not set.
        return MainConfig.instance.store.getInt("MAP_STATIONTABLE_OVERVIEW_BUTTONS_MASK", 0);
    }

    @Override
    public void bindMapViewModel(MapScreen hostFragment, MapViewModel mapViewModel) {
        // This reads locationProxy and lifecycleOwner, which buildTabs assigns. buildTabs
        // therefore has to run first.
        mapViewModel.locationListener = new StationSetterListener(locationProxy);
        this.mapViewModel = mapViewModel;
        mapViewModel.productMaskLiveData.observe(lifecycleOwner, new ProductFilterObserver(this));
    }

    public void buildTabs(LifecycleOwner lifecycleOwner, View layout, int screenHeight, ComponentActivity activity, ViewNavigator screenNavigation, PermissionRequestHost permissionRequestHost, LocationProxy locationProxy) {
        this.locationProxy = locationProxy;
        this.lifecycleOwner = lifecycleOwner;

        ArrayList<ScreenTab> tabs = new ArrayList<>();
        // Tabs follow the configured order. Unknown entries are ignored. A repeated entry adds
        // another tab and replaces the stored fragment reference.
        for (String type : TalnolorConfig.instance.getStringArray("STATIONTABLE_HISTORY_TABS", "")) {
            switch (type) {
                case "STATION":
                    // The reference is kept so product filter changes can reach the station
                    // history.
                    stationFragment = addStationsTab(tabs, new LocationMapClickHandler(locationProxy));
                    break;
                case "STATIONTABLE":
                    // Station table tabs keep no reference here, so product filter changes do not
                    // reach them.
                    addStationTables(tabs, new ConnectionFavoriteClickHandler(activity, screenNavigation, permissionRequestHost));
                    break;
                case "LOCATION":
                    locationFragment = addLocationsTab(tabs, new LocationMapClickHandler(locationProxy), false, null);
                    break;
                case "RELATION":
                    ConnectionHistoryClickHandler clickHandler = new ConnectionHistoryClickHandler(activity, screenNavigation, permissionRequestHost);
                    // the shared relation history is created on first use
                    if (SearchOptionsFactory.connectionHistory == null) {
                        HistoryStorage storage = SearchOptionsFactory.createStorage();
                        HistoryConverter serializer = new HistoryConverter();
                        SearchOptionsFactory.connectionHistory = new HistoryCache<>(storage, serializer);
                    }
                    HistorySource history = SearchOptionsFactory.connectionHistory;
                    HistoryViewModel.HistoryViewModelBuilder builder = new HistoryViewModel.HistoryViewModelBuilder<>(history);
                    builder.emptyMessageRes = R.string.haf_history_relations_hint;
                    HistoryScreen fragment = HistoryScreen.create(builder.build());
                    fragment.clickHandler = clickHandler;
                    // The adapter may not exist yet, so the handler is also stored on the fragment
                    // itself.
                    if (fragment.adapter != null)
                        fragment.adapter.listener = clickHandler;
                    tabs.add(new ScreenTab("cro", R.string.haf_history_title_relations, de.talnolor.android.R.drawable.haf_ic_offline_station, fragment));
                    break;
                case "MAP":
                    // No map tab is added when maps are unavailable; otherwise the expanding-map
                    // flag chooses between the base map tab and a PassThroughFragment tab.
                    if (!AppUtils.mapsUnavailable) {
                        if (!TalnolorConfig.instance.getBoolean("STATIONTABLE_REQUEST_EXPANDING_MAP", false))
                            super.addMapTab(tabs, activity, locationProxy);
                        else {
                            PassThroughFragment fragment1 = new PassThroughFragment();
                            tabs.add(new ScreenTab("map", R.string.haf_title_stationlist_map, de.talnolor.android.R.drawable.haf_ic_map, fragment1));
                        }
                    }
                    break;
                case "NEARBY":
                    // The nearby tab starts from a new Location of a fixed type and shares the
                    // same location proxy.
                    Location location = new Location();
                    location.setType(98);
                    nearbyFragment = new NearbyLocationsFragment(location, locationProxy);
                    tabs.add(new ScreenTab("nearby", R.string.haf_history_title_nearby, de.talnolor.android.R.drawable.haf_ic_nearby, nearbyFragment));
                    break;
            }

        }
        setup(layout, screenHeight, tabs);
    }

    public void trackTabDisplayed(boolean onlyStationTabs) {
        // Nothing is tracked before the pager exists or when the current page has no tag.
        if (viewPager == null) {
            return;
        }
        String tag = getTagAt(viewPager.getCurrentItem());
        if (tag == null) {
            return;
        }
        // With onlyStationTabs false, the event is sent only when CoroutineUtils.containsTab
        // accepts the tag for the STATIONTABLE_HISTORY_TABS key.
        if (onlyStationTabs || CoroutineUtils.containsTab("STATIONTABLE_HISTORY_TABS", tag)) {
            Webbug.trackEvent("wellalin-tab-displayed", new Webbug.Param("type", CoroutineUtils.toTrackingType(tag)));
        }
    }
}
