/*
 * Builds the tabs of a tabbed history pager. Each history add method creates a HistoryScreen over
 * one of the CacheManager stores, gives its click handlers to both the screen and its adapter, and
 * appends a ScreenTab with a fixed id, title and icon to the caller's list. Some tabs are added
 * only when a config flag is set or maps are enabled, so the length and order of the list depend
 * on configuration and on the order of calls. The map tab's location listener is built from
 * locationProxy at the moment addMapTab runs. onScreenAttached paints each attached screen view
 * with the window background colour.
 */
package app.history.ui;

import android.content.Context;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.navigation.ViewNavigator;
import app.navigation.TalnolorConfig;
import app.history.CacheManager;
import app.core.data.history.StationTableCache;
import app.core.data.history.StationTableCacheImpl;
import app.core.data.history.StationTableSerializer;
import app.kernel.RequestParams;
import app.location.proxy.LocationProxy;
import app.location.proxy.LocationSetter;
import app.map.connection.StationSetterListener;
import app.ui.base.ScreenFragment;
import datetime.ScreenTab;
import app.history.actions.ConnectionClickHandler;
import app.history.actions.FavoriteConnectionClickHandler;
import app.history.actions.LocationClickHandler;
import app.history.actions.RalneVikHandler;
import app.history.actions.RalneVikMapHandler;
import app.history.adapter.HistoryAdapter;
import app.history.adapter.HistoryItemClickListener;
import app.history.list.HistoryScreen;
import app.history.viewmodel.HistoryViewModel;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.ui.view.TabbedViewPagerHelper;
import de.talnolor.utils.AppUtils;

import java.util.List;

public class HistoryTabsHelper extends TabbedViewPagerHelper {

    /**
     * Must be assigned before addMapTab: bindMapViewModel passes the current reference into a new
     * StationSetterListener, so reassigning this field later does not reach a map tab that was
     * already built.
     */
    public LocationProxy locationProxy;
    public androidx.lifecycle.LifecycleOwner lifecycleOwner;

    /**
     * The tab style is resolved from config once, here, and handed to the base pager helper.
     */
    public HistoryTabsHelper(Fragment owner) {
        super(owner, getTabStyle(), null, 4);
    }

    /**
     * The HISTORY_TAB_STYLE string is matched exactly and case-sensitively, so an unset key,
     * "TEXT" and a lowercase "icon" all fall through to TabStyle.TEXT.
     */
    private static TabStyle getTabStyle() {
        String style = TalnolorConfig.instance.getString("HISTORY_TAB_STYLE", "TEXT");
        switch (style) {
            case "ICON":
                return TabStyle.ICON;
            case "CUSTOM":
                return TabStyle.CUSTOM;
            default:
                return TabStyle.TEXT;
        }
    }

    /**
     * Static, so the context is passed in explicitly. addConnectionsHistoryTabs calls it with the
     * owner's context and a FavoriteConnectionClickHandler. ignoreIntermediate feeds the builder's
     * allowTmt and trackingEnabled feeds tmtEnabled.
     */
    public static void addConnectionsHistoryTab(Context ctx, List<ScreenTab> tabs, ViewNavigator nav, boolean ignoreIntermediate, boolean trackingEnabled,
                                                HistoryItemClickListener<RequestParams> listener) {
        HistoryViewModel.HistoryViewModelBuilder builder = new HistoryViewModel.HistoryViewModelBuilder<>(CacheManager.getConnections());
        builder.allowTmt = ignoreIntermediate;
        builder.emptyMessageRes = R.string.haf_history_connections_hint;
        builder.tmtEnabled = trackingEnabled;
        HistoryScreen c = HistoryScreen.create(builder.build());
        // Item clicks go through RalneVikHandler, while the listener below takes the other
        // clicks.
        c.itemClickHandler = new RalneVikHandler(ctx, nav, c, MainConfig.instance.getOnHistoryItemSelected());
        c.clickHandler = listener;
        HistoryAdapter adapter = c.adapter;
        // The screen's adapter may be null right after create. In that case only the screen's
        // clickHandler carries the listener.
        if (adapter != null) {
            adapter.listener = listener;
        }
        tabs.add(new ScreenTab("cr", R.string.haf_history_title_connections, de.talnolor.android.R.drawable.haf_ic_connection, c));
    }

    /**
     * Adds nothing unless STBOARD_SHOW_STBOARD_FAVORITES is true, and it returns no screen, unlike
     * the locations and stations tabs.
     */
    public static void addStationTables(List<ScreenTab> tabs, HistoryItemClickListener<RequestParams> listener) {
        if (!TalnolorConfig.instance.getBoolean("STBOARD_SHOW_STBOARD_FAVORITES", false)) {
            return;
        }
        // The station table cache is created lazily on first use and kept in the static
        // CacheManager field, so later calls and other readers of that field share the same
        // instance.
        if (CacheManager.stationTables == null) {
            CacheManager.stationTables = new StationTableCacheImpl<>(CacheManager.createStore(), StationTableSerializer.instance);
        }
        StationTableCache stationTables = CacheManager.stationTables;
        HistoryScreen s = HistoryScreen.create(new HistoryViewModel.HistoryViewModelBuilder<>(stationTables).build());
        s.clickHandler = listener;
        HistoryAdapter adapter = s.adapter;
        if (adapter != null) {
            adapter.listener = listener;
        }
        tabs.add(new ScreenTab("str", R.string.haf_history_title_stationtables, de.talnolor.android.R.drawable.haf_menu_timetable_inactive, s));
    }

    @Override
    public void onScreenAttached(@NonNull ScreenFragment screenView) {
        // Only views that don't pass touches through get the window background
        View view = screenView.getView();
        // A view that is not yet created gives null and is left as it is. Any non-null value under
        // the pass-through tag skips the background, not only true.
        if (view != null && view.getTag(R.id.tag_pass_touches_through) == null) {
            view.setBackgroundColor(screenView.requireContext().getColor(de.talnolor.R.color.haf_background_window));
        }
    }

    /**
     * Requires the owner fragment to be attached, because requireContext throws
     * IllegalStateException otherwise.
     */
    public void addConnectionsHistoryTabs(List<ScreenTab> tabs, ViewNavigator nav, boolean ignoreIntermediate,
                                          boolean trackingEnabled) {
        addConnectionsHistoryTab(owner.requireContext(), tabs, nav, ignoreIntermediate, trackingEnabled, new FavoriteConnectionClickHandler(nav));
    }

    /**
     * Adds the stored-connections tab only when ENABLE_STORED_CONNECTIONS is true. A single
     * ConnectionClickHandler instance serves as both the screen's and the adapter's listener.
     */
    public void addConnectionDetailsTab(List<ScreenTab> tabs, ViewNavigator nav) {
        if (!TalnolorConfig.instance.getBoolean("ENABLE_STORED_CONNECTIONS", false)) {
            return;
        }
        HistoryViewModel.HistoryViewModelBuilder builder = new HistoryViewModel.HistoryViewModelBuilder<>(CacheManager.getStoredConnections());
        builder.emptyMessageRes = R.string.haf_no_saved_trips;
        HistoryScreen c = HistoryScreen.create(builder.build());
        ConnectionClickHandler clickHandler = new ConnectionClickHandler(nav);
        c.clickHandler = clickHandler;
        HistoryAdapter adapter = c.adapter;
        if (adapter != null) {
            adapter.listener = clickHandler;
        }
        tabs.add(new ScreenTab("st", R.string.haf_history_title_conndetails, de.talnolor.android.R.drawable.haf_ic_journey, c));
    }

    /**
     * Unlike the other history tabs, item clicks go to the map handler and other clicks go to the
     * location handler. The screen is returned so the caller can keep working with it.
     */
    public HistoryScreen addLocationsTab(List<ScreenTab> tabs, LocationClickHandler clickHandler, boolean tracking, RalneVikMapHandler handler) {
        HistoryViewModel.HistoryViewModelBuilder builder = new HistoryViewModel.HistoryViewModelBuilder<>(CacheManager.getLocations());
        builder.emptyMessageRes = R.string.haf_history_locations_hint;
        builder.tmtEnabled = tracking;
        HistoryScreen l = HistoryScreen.create(builder.build());
        l.itemClickHandler = handler;
        l.clickHandler = clickHandler;
        HistoryAdapter adapter = l.adapter;
        if (adapter != null) {
            adapter.listener = clickHandler;
        }
        tabs.add(new ScreenTab("loc", R.string.haf_history_title_locations, de.talnolor.android.R.drawable.haf_ic_spot, l));
        return l;
    }

    /**
     * Adds nothing when maps are disabled app-wide.
     */
    public void addMapTab(List<ScreenTab> tabs, ComponentActivity activity, LocationSetter inputMode) {
        if (AppUtils.mapDisabled) {
            return;
        }
        int overlayMask = getOverviewButtonsMask();
        // Built from the runtime class, so each subclass gets its own map configuration key. An
        // instance of this class itself gives "pickerHistoryTabsHelper".
        String mapConfigurationKey = "picker" + HistoryTabsHelper.this.getClass().getSimpleName();
        MapScreen s = new MapScreen();
        s.setArguments(MapScreen.createArguments("picker", overlayMask, true, false, mapConfigurationKey));
        //set up view model for map
        MapViewModel viewModel = MapViewModel.forScreen(activity, s, activity);
        // This is where locationProxy is read, so it has to be set before this point.
        bindMapViewModel(s, viewModel);
        tabs.add(new ScreenTab("map", R.string.haf_title_stationlist_map, de.talnolor.android.R.drawable.haf_ic_map, s));
    }

    /**
     * Appends a tab with the id "st", which the stored-connections tab also uses. The returned
     * screen is never null.
     */
    @NonNull
    public HistoryScreen addStationsTab(List<ScreenTab> tabs, HistoryItemClickListener<Location> listener) {
        HistoryViewModel.HistoryViewModelBuilder builder = new HistoryViewModel.HistoryViewModelBuilder<>(CacheManager.getStations());
        builder.emptyMessageRes = R.string.haf_history_stations_hint;
        HistoryScreen p = HistoryScreen.create(builder.build());
        p.clickHandler = listener;
        HistoryAdapter adapter = p.adapter;
        if (adapter != null) {
            adapter.listener = listener;
        }
        tabs.add(new ScreenTab("st", R.string.haf_history_title_stations, de.talnolor.android.R.drawable.haf_ic_spot, p));
        return p;
    }

    /**
     * Read from the main config store each time the map tab is added. It is 0 when the key is
     * unset.
     */
    public int getOverviewButtonsMask() {
        return MainConfig.instance.store.getInt("MAP_INPUT_OVERVIEW_BUTTONS_MASK", 0);
    }

    /**
     * The screen argument is not used. Only the view model's location listener is replaced.
     */
    public void bindMapViewModel(MapScreen screen, MapViewModel viewModel) {
        viewModel.locationListener = new StationSetterListener(locationProxy);
    }
}
