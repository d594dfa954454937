/*
 * Builds the history tab pages of the request screen from a configured list of tab names, turning
 * each name into a ScreenTab in the order listed and passing the list to the inherited setup. The
 * location proxy and lifecycle owner are stored in inherited fields before any tab is built. The
 * same helper also returns the connection history tabs without setup, for screens that set them up
 * themselves. Tracking of the shown tab and the visibility switch act on the pager and tab row,
 * and do nothing while those are missing.
 */
package planner.history;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import app.navigation.TalnolorConfig;
import de.talnolor.app.screennavigation.ScreenNavigation;
import app.navigation.ViewNavigator;
import app.permission.PermissionRequestHost;
import app.core.data.history.HistoryCache;
import app.core.data.history.HistoryConverter;
import app.core.data.history.HistorySource;
import app.core.data.history.HistoryStorage;
import app.history.SearchOptionsFactory;
import app.location.proxy.LocationProxy;
import datetime.ScreenTab;
import app.history.actions.ConnectionHistoryClickHandler;
import app.history.actions.LocationMapClickHandler;
import app.history.actions.RalneVikMapHandler;
import app.history.adapter.HistoryAdapter;
import app.history.list.HistoryScreen;
import app.history.viewmodel.HistoryViewModel;
import app.screen.PassThroughFragment;
import app.history.ui.HistoryTabsHelper;
import app.tripplanner.ui.DragAndDropFragment;
import app.tripplanner.ui.LocationSearchHelper;
import app.tripplanner.viewmodel.TripPlannerViewModel;
import app.coroutine.util.CoroutineUtils;
import app.core.util.TicketFilter;

import de.talnolor.common.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.LifecycleOwner;

/**
 * Sets up the history tabs of the connection request screen.
 */
public class HistoryTabs extends HistoryTabsHelper {

    public HistoryTabs(Fragment parent) {
        super(parent);
    }

    /**
     * Create tabs based on 'CONN_REQUEST_HISTORY_TABS' property.
     */

    public void createTabs(LifecycleOwner lifecycleOwner, View view, int index, ComponentActivity activity, ScreenNavigation connectionListener, PermissionRequestHost permissionRequestHost, LocationProxy locationProxy) {
        // Both are stored before the loop so the inherited fields hold this call's values while
        // the tabs are built.
        HistoryTabs.this.locationProxy = locationProxy;
        this.lifecycleOwner = lifecycleOwner;

        List<ScreenTab> tabs = new ArrayList<>();

        // Names without a matching case are skipped, since the switch has no default branch. A
        // name listed twice is handled twice.
        String[] config = TalnolorConfig.instance.getStringArray("CONN_REQUEST_HISTORY_TABS", "");

        for (String tab : config) {
            switch (tab) {
                case "DRAG_AND_DROP": {
                    // Each DRAG_AND_DROP entry gets its own view model and search helper, set
                    // directly on the fragment before it goes into the tab list.
                    TripPlannerViewModel viewModel = new TripPlannerViewModel(view.getContext());
                    DragAndDropFragment dragAndDropFragment = new DragAndDropFragment();
                    dragAndDropFragment.viewModel = viewModel;
                    dragAndDropFragment.locationHelper = new LocationSearchHelper(locationProxy);
                    tabs.add(new ScreenTab("drag_and_drop", R.string.haf_history_title_drag_and_drop, de.talnolor.android.R.drawable.haf_ic_drag_and_drop, dragAndDropFragment));
                    break;
                }
                case "MAP": {
                    // Tablets get no map tab. On other devices, the expanding-map setting chooses
                    // between a PassThroughFragment page and the inherited map tab.
                    if (AppUtils.isTablet) {
                        break;
                    } else if (TalnolorConfig.instance.isRequestExpandingMap()) {
                        PassThroughFragment fragment = new PassThroughFragment();
                        tabs.add(new ScreenTab("map", R.string.haf_title_stationlist_map, de.talnolor.android.R.drawable.haf_ic_map, fragment));
                    } else {
                        super.addMapTab(tabs, activity, locationProxy);
                    }
                    break;
                }
                case "LOCATION": {
                    addLocationsTab(tabs, new LocationMapClickHandler(locationProxy), true, new RalneVikMapHandler(locationProxy));
                    break;
                }
                case "CONNECTION": {
                    addConnectionsHistoryTabs(tabs, connectionListener, false, true);
                    break;
                }
                case "RELATION": {
                    // The handler is shared by the fragment and its adapter so that both route
                    // clicks the same way.
                    ConnectionHistoryClickHandler clickHandler = new ConnectionHistoryClickHandler(activity, connectionListener, permissionRequestHost);
                    // the relation history is created on first use
                    if (SearchOptionsFactory.connectionHistory == null) {
                        // The cache goes into a static field, so later calls and other instances
                        // reuse the same relation history.
                        HistoryStorage storage = SearchOptionsFactory.createStorage();
                        HistoryConverter converter = new HistoryConverter();
                        SearchOptionsFactory.connectionHistory = new HistoryCache<>(storage, converter);
                    }
                    HistorySource historySource = SearchOptionsFactory.connectionHistory;
                    HistoryViewModel.HistoryViewModelBuilder builder = new HistoryViewModel.HistoryViewModelBuilder<>(historySource);
                    builder.tmtEnabled = false;
                    builder.emptyMessageRes = R.string.haf_history_relations_hint;
                    HistoryScreen fragment = HistoryScreen.create(builder.build());
                    fragment.clickHandler = clickHandler;
                    // The adapter may not exist yet; when it is null, only the fragment gets the
                    // handler.
                    HistoryAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.listener = clickHandler;
                    }
                    tabs.add(new ScreenTab("cro", R.string.haf_history_title_relations, de.talnolor.android.R.drawable.haf_ic_offline_conn, fragment));
                    break;
                }
                case "STORED_CONNECTION": {
                    addConnectionDetailsTab(tabs, connectionListener);
                    break;
                }
                case "TICKET_FAVORITES":
                    addTicketTab(tabs, false);
                    break;
                case "TICKET_TOPSELLER":
                    addTicketTab(tabs, true);
                    break;
            }
        }

        // Setup receives the list even when no configured name produced a tab.
        setup(view, index, tabs);
    }

    /**
     * The connection history tabs alone, for a request screen opened from the history (it sets
     * them up itself).
     */
    public List<ScreenTab> createConnectionsHistoryTabs(LifecycleOwner lifecycleOwner, ViewNavigator navigation, LocationProxy locationProxy) {
        this.locationProxy = locationProxy;
        this.lifecycleOwner = lifecycleOwner;
        List<ScreenTab> tabs = new ArrayList<>();
        // Unlike createTabs, no setup happens here; the caller gets the list and shows it itself.
        addConnectionsHistoryTabs(tabs, navigation, false, true);
        return tabs;
    }

    public final void addTicketTab(List<ScreenTab> tabs, boolean isTopSeller) {
        // Tablets get no ticket tab. The filter is built with 0 for top sellers and 1 for
        // favorites.
        if (!AppUtils.isTablet) {
            TicketFilter ticketModel = new TicketFilter(isTopSeller ? 0 : 1);
            if (isTopSeller) {
                tabs.add(new ScreenTab("htd_topseller", R.string.haf_ticket_topseller, de.talnolor.android.R.drawable.haf_ic_ticket, ticketModel));
            } else {
                tabs.add(new ScreenTab("htd_favorites", R.string.haf_ticket_favorites, de.talnolor.android.R.drawable.haf_ic_ticket, ticketModel));
            }
        }
    }

    public void trackTabDisplayed(boolean force) {
        if (viewPager == null) return;

        // The current page's tag is looked up; with no pager or no tag, nothing is tracked.
        String tabToClick = getTagAt(viewPager.getCurrentItem());
        if (tabToClick == null) return;

        // Without force, only tabs listed under CONN_REQUEST_HISTORY_TABS are tracked, and the tag
        // is turned into its tracking type first.
        if (force || CoroutineUtils.containsTab("CONN_REQUEST_HISTORY_TABS", tabToClick)) {
            Webbug.trackEvent("tripplanner-tab-displayed", new Webbug.Param("type", CoroutineUtils.toTrackingType(tabToClick)));
        }
    }

    /**
     * Shows or hides the history pages and their tab row; the row stays hidden with a single tab,
     * as setup leaves it.
     */
    public void setHistoryVisible(boolean visible) {
        // Until both views exist the call has no effect. The tab row also stays hidden when the
        // tab list is null, while the pager follows the visible flag alone.
        if (tabLayout != null && viewPager != null) {
            tabLayout.setVisibility(visible && tabs != null && tabs.size() > 1 ? View.VISIBLE : View.GONE);
            viewPager.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
