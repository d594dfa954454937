/*
 * Holds the request, search service, result list and view references of one connection search, and
 * moves search results into the views on the UI thread. A request from onSelect, onUpdate or
 * setRequestParams becomes a ConnectionLoadRunnable passed to runWhenReady; actions that arrive
 * before the layout is inflated wait in readyActions until onCreateView drains them. showResult
 * creates the search service, attaches a ConnectionResultListener and starts the search, and that
 * listener posts updater runnables for each result or error. loadState moves from 0 (clearResults)
 * to 1 (prepareSearch) to 2 (applyConnectionList). The static helpers take the navigator as an
 * argument and post their view work through AppUtils.runOnUiThread.
 */
package app.cache.details;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.conn.search.BaseSearchService;
import app.conn.search.ConnectionListener;
import app.conn.search.ConnectionRequestParams;
import app.conn.search.SearchHandler;
import app.conn.search.groups.GroupedConnectionSearch;
import app.core.data.request.search.SearchListener;
import app.coroutine.util.CoroutineUtils;
import app.display.ViewUtils;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.data.push.Subscription;
import app.history.ui.PenaltyEditorViews;
import app.kernel.RequestStatus;
import app.navigation.AppPreferences;
import app.net.PushManager;
import app.notification.viewmodel.AboEditViewModel;
import app.push.ui.PushIntervalScreen;
import app.sot.view.SotView;
import app.talnolor.util.AboDatabase;
import app.ui.base.MenuAction;
import app.ui.base.ScreenFragment;
import app.ui.list.ConnectionGroupAdapters;
import app.ui.list.ConnectionListAdapter;
import app.ui.list.SuggestionAdapter;
import app.ui.list.ConnectionListView;

import de.talnolor.app.MainConfig;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.data.IntervalPushAbo;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.ui.planner.matrix.MatrixView;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.ui.view.ClockView;
import de.talnolor.ui.view.ConnectionHintView;
import de.talnolor.ui.view.ConnectionOverviewHeaderView;
import de.talnolor.ui.view.ConnectionSortOptionsLayout;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.AppUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * The connection overview: the connections found for one request, earlier and later ones on
 * demand, each opening its details. The request arrives through onSelect/onUpdate (trip search),
 * setRequestParams (push alerts) or a ConnectionListUpdateRunnable (alternatives); the search runs
 * in the service AboDatabase.createTimetableProvider picks for SEARCH_METHOD, and the runnables of
 * this package bring its results into the views.
 */
public class ConnectionGroupNavigator extends ScreenFragment implements ItemListener<ConnectionRequestParams>, DetailsViewModel {

    // request and search
    public ConnectionRequestParams requestParams;
    /**
     * Set by showResult or by the search-service constructor; refresh, the earlier/later buttons,
     * cancel and openConnection all act on whichever service is stored here at the time.
     */
    public BaseSearchService searchService;
    public GroupedConnectionSearch searchTask;
    /**
     * Only clearResults detaches this listener from the service, and only when both fields are
     * non-null.
     */
    public ConnectionResultListener resultListener;
    public ConnectionList connectionList;
    public int searchMode;
    /**
     * 0 after clearResults, 1 after prepareSearch, 2 once applyConnectionList has stored a list.
     */
    public int loadState;
    /**
     * Written synchronously by setLoading before its view update is posted, so isReady sees the
     * new value at once.
     */
    public boolean loading;
    public boolean refreshing;
    /**
     * When this is true as onCreateView runs, a full ViewRefresher is posted; onCreateView does
     * not reset it.
     */
    public boolean pendingUpdate;
    /**
     * Set only by prepare, after clearResults has run.
     */
    public boolean initialized;
    public boolean groupLoading;
    public Object groupResponse;
    /** 2 lists the groups as expandable items, 3 shows them as tabs (CONNECTION_GROUP_MODE). */
    public final int viewMode;
    public final boolean sotAlternatives;
    public TalnolorDataTypes.ConnectionSortType sortOption;
    /**
     * Keys and values are plain strings.
     */
    public final Map<String, String> tracker = new HashMap<>();
    /**
     * FIFO queue: onCreateView posts its actions in the order runWhenReady added them.
     */
    public final Queue<Runnable> readyActions = new LinkedList<>();

    // push alerts
    public IntervalPushAbo intervalAbo;
    public Subscription pushAbo;
    public AboEditViewModel aboEditViewModel;
    /**
     * True exactly when the first constructor received a non-null alert; the search-service
     * constructor always makes it false.
     */
    public final boolean pushEditable;
    /**
     * Starts FALSE; getDetail exposes it and dismiss sets it back to FALSE.
     */
    public final MutableLiveData<Boolean> visibilityState = new MutableLiveData<>(Boolean.FALSE);

    // DetailsViewModel
    public final MutableLiveData<Boolean> refreshingState = new MutableLiveData<>(Boolean.FALSE);
    /**
     * Points at this instance, so callers reach the DetailsViewModel methods below through it.
     */
    public DetailsViewModel detailsViewModel = this;

    // adapters
    public SuggestionAdapter overviewAdapter;
    public ConnectionListAdapter adapter;
    public ConnectionGroupAdapters groupAdapters;
    public ConnectionGroupAdapters adapters;
    public ConnectionListView<Connection> headerAdapter;
    public ConnectionListView<Connection> footerAdapter;
    public ConnectionSortOptionsLayout.SortModeAdapter sortOptions;
    public ItemListener<ConnectionRequestParams> selectionListener;

    // menu
    public MenuAction refreshAction;
    public MenuAction extraAction;
    public MenuAction shortcutAction;
    public boolean extraActionEnabled;

    // views
    public ViewGroup rootView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * After onCreateView this refers to the same view as swipeRefresh; the pairs
     * loadingView/progressView and headerView/infoView are aliased the same way.
     */
    public SwipeRefreshLayout swipeRefreshLayout;
    public CustomListView listView;
    public LinearLayout loadingView;
    public View progressBar;
    public View progressView;
    public View announceLayout;
    public View earlierButton;
    public View laterButton;
    public View navigationButtons;
    public Button searchButton;
    public Button nowButton;
    public View refreshButton;
    public TextView notesView;
    public TextView hintView;
    public ConnectionHintView dateHintView;
    /** The overview's clock, when its layout has one; ClockTask ticks it. */
    public ClockView clockView;
    public View messageListView;
    public ViewGroup sotLegendView;
    public ViewGroup sotContainer;
    public SotView sotView;
    public View suggestionView;
    public ConnectionOverviewHeaderView headerView;
    public ConnectionOverviewHeaderView infoView;
    public OptionDescriptionView optionDescriptionView;
    public ConnectionSortOptionsLayout sortOptionsLayout;
    public MatrixView matrixView;
    public PenaltyEditorViews penaltyEditorViews;
    public View subscriptionView;
    public View externalContentStickyContainer;
    public View historyPanel;
    public View optionButton;
    public View changeButton;
    public View removeButton;
    public View editButton;
    public View pauseButton;
    public CompoundButton pushSwitch;

    /**
     * Both alert fields start as the same object, but AboCallback can later replace pushAbo while
     * intervalAbo keeps the one this overview was built with.
     */
    public ConnectionGroupNavigator(IntervalPushAbo pushAbo, boolean sotAlternatives) {
        this.intervalAbo = pushAbo;
        this.pushAbo = pushAbo;
        this.sotAlternatives = sotAlternatives;
        this.pushEditable = pushAbo != null;
        // Read once here, so a configuration change takes effect only in a newly built navigator.
        this.viewMode = MainConfig.instance.getConnectionGroupMode();
        runWhenAttached(new OverviewSetupTask(this));
    }

    /**
     * A navigator over the results of a search that runs elsewhere (connection details).
     */
    public ConnectionGroupNavigator(BaseSearchService searchService) {
        // Passes a null alert, so pushEditable is false; the service is stored afterwards, which
        // lets refresh and the earlier/later buttons act on a search that another screen already
        // owns.
        this(null, false);
        this.searchService = searchService;
    }

    @Override
    public void onSelect(ConnectionRequestParams params) {
        // onSelect and onUpdate queue the same load runnable; neither one distinguishes a first
        // request from an update.
        runWhenReady(new ConnectionLoadRunnable(this, params));
    }

    @Override
    public void onUpdate(ConnectionRequestParams params) {
        runWhenReady(new ConnectionLoadRunnable(this, params));
    }

    public void setRequestParams(ConnectionRequestParams params) {
        onSelect(params);
    }

    public final ConnectionRequestParams getRequest() {
        return requestParams;
    }

    public final ConnectionRequestParams getRequestParams() {
        return requestParams;
    }

    public final BaseSearchService getRequestHolder() {
        return searchService;
    }

    /**
     * Clears what an earlier search left; the screen is then ready for runWhenReady's actions.
     */
    public final void prepare() {
        clearResults();
        initialized = true;
    }

    /**
     * Runs the action once the view exists, at once when it does.
     */
    public final void runWhenReady(Runnable action) {
        // rootView stays null until onCreateView inflates the layout, so before that the action
        // waits in readyActions; afterwards it is posted straight to the UI thread.
        if (rootView != null) {
            AppUtils.runOnUiThread(action);
        } else {
            readyActions.add(action);
        }
    }

    public final boolean isReady() {
        return rootView != null && !loading;
    }

    public final void clearResults() {
        // Detaches the previous listener before the list is dropped, so results from the old
        // search are no longer handed to this listener.
        if (searchService != null && resultListener != null) {
            searchService.removeListener(resultListener);
        }
        connectionList = null;
        if (overviewAdapter != null) {
            overviewAdapter.dataSource = null;
        }
        loadState = 0;
    }

    /**
     * Unlike clearResults, this keeps the listener and loadState and re-binds the adapter, so the
     * emptied list shows at once.
     */
    public final void clearConnections() {
        connectionList = null;
        if (overviewAdapter != null) {
            overviewAdapter.dataSource = null;
            refreshConnectionList();
        }
    }

    public final void prepareSearch() {
        // The state is set before setLoading posts its view update, so the posted update already
        // sees state 1.
        loadState = 1;
        setLoading(this, true, ConnectionListener.RequestType.SEARCH);
    }

    public final void hideLoadingIndicator() {
        setLoading(this, false, ConnectionListener.RequestType.SEARCH);
    }

    /**
     * Starts the search for the given request in the service that SEARCH_METHOD selects.
     */
    public final void showResult(ConnectionRequestParams params) {
        // The previous service and listener are simply overwritten here; clearResults is where a
        // listener is detached.
        searchService = AboDatabase.createTimetableProvider(requireContext(), params);
        // A null previous list routes the first result through ConnectionLoadedUpdater and every
        // later result through ConnectionListRefresher.
        resultListener = new ConnectionResultListener(null);
        searchService.addListener(resultListener);
        searchService.searchNewConnection();
    }

    public final void startSearch(ConnectionRequestParams params) {
        // Posted directly, not queued with runWhenReady, so it does not wait for the view to
        // exist.
        AppUtils.runOnUiThread(new ConnectionLoadRunnable(this, params));
    }

    public final void retry() {
        // Without a stored request there is nothing to repeat, so this does nothing.
        if (requestParams != null) {
            startSearch(requestParams);
        }
    }

    public final void refresh() {
        // Swipe-to-refresh lands here. With a service, the current search is refreshed in place;
        // without one, a fresh search starts from requestParams, and if that is null too, nothing
        // happens.
        if (searchService != null) {
            setRefreshing(this, true);
            searchService.refreshSearch();
        } else {
            retry();
        }
    }

    public boolean isRefreshable() {
        return requestParams != null;
    }

    public final boolean isPushAlertVisible() {
        // An editable overview starts with pushAbo equal to its alert, so this is false at first;
        // it becomes true only after AboCallback stores a null alert.
        return pushEditable && pushAbo == null;
    }

    public final Subscription getSubscription() {
        return pushAbo;
    }

    public final void applyConnectionList(ConnectionList connections) {
        connectionList = connections;
        if (overviewAdapter != null) {
            overviewAdapter.dataSource = connections;
        }
        // Marks results as present before loading is cleared, so the posted loading update sees
        // state 2.
        loadState = 2;
        setLoading(this, false, ConnectionListener.RequestType.SEARCH);
    }

    public final void refreshConnectionList() {
        if (listView != null && overviewAdapter != null) {
            // Setting the same adapter again makes the list view rebind its rows from the
            // adapter's current data source.
            listView.setAdapter(overviewAdapter);
        }
    }

    public final void updateViews() {
        // Shows the list whenever a list object exists, even an empty one; updateLayout also
        // requires at least one connection.
        ViewUtils.setVisible(listView, connectionList != null);
    }

    public final void updateOverview() {
        AppUtils.runOnUiThread(new ViewRefresher(this, true));
    }

    public final void updateExtraAction(boolean enabled) {
        if (extraAction != null) {
            extraAction.setEnabled(enabled);
        }
    }

    /**
     * Opens the details of the connection that the view shows, with the list and search it came
     * from, so the details page through the neighbouring connections.
     */
    public final void openConnection(ConnectionView view) {
        // The details receive the whole list and the live search, not just the tapped connection,
        // so they can page through its neighbours.
        ConnectionDetailsScreen.Builder builder = new ConnectionDetailsScreen.Builder(view.connection);
        builder.connectionList = connectionList;
        builder.searchService = searchService;
        builder.subscription = pushAbo;
        ((ScreenNavigation) getViewNavigator()).showView(builder.build(), 7);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call; later calls reuse the same view tree and
        // its listeners.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_connection_overview, container, false);
            swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
            swipeRefreshLayout = swipeRefresh;
            listView = rootView.findViewById(R.id.list_connections);
            // The click handler casts each tapped row to ConnectionView, so every row the adapter
            // supplies must be one.
            listView.setOnItemClickListener((parent, view, position) -> openConnection((ConnectionView) view));
            loadingView = rootView.findViewById(R.id.layout_connections_loading);
            progressView = loadingView;
            progressBar = rootView.findViewById(R.id.progress_connection_groups);
            announceLayout = rootView;
            navigationButtons = rootView.findViewById(R.id.layout_overview_navigation);
            earlierButton = rootView.findViewById(R.id.button_earlier);
            laterButton = rootView.findViewById(R.id.button_later);
            notesView = rootView.findViewById(R.id.text_note);
            hintView = rootView.findViewById(R.id.text_hint);
            dateHintView = rootView.findViewById(R.id.view_date_hint);
            headerView = rootView.findViewById(R.id.connection_overview_header);
            infoView = headerView;
            // false requests earlier connections and true requests later ones.
            earlierButton.setOnClickListener(new ScrollClickListener(false));
            laterButton.setOnClickListener(new ScrollClickListener(true));
            // The layout may lack a swipe container, so the refresh listener is attached only when
            // the view exists.
            if (swipeRefresh != null) {
                swipeRefresh.setOnRefreshListener(this::refresh);
            }
            // Binds the adapter if one was created before the view existed.
            refreshConnectionList();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // rootView is non-null by now, so runWhenReady no longer queues, and every action queued
        // earlier is posted here in arrival order.
        while (!readyActions.isEmpty()) {
            AppUtils.runOnUiThread(readyActions.poll());
        }
        if (pendingUpdate) {
            AppUtils.runOnUiThread(new ViewRefresher(this, true));
        }
        return rootView;
    }

    // DetailsViewModel

    @Override
    public MutableLiveData<Boolean> getRefreshing() {
        return refreshingState;
    }

    @Override
    public MutableLiveData<Boolean> getDetail() {
        return visibilityState;
    }

    @Override
    public void reload() {
        // Reloading starts a new search from the stored request rather than refreshing the current
        // one.
        retry();
    }

    @Override
    public void cancel() {
        if (searchService != null) {
            searchService.cancelAll();
        }
    }

    @Override
    public void dismiss() {
        visibilityState.setValue(Boolean.FALSE);
    }

    /**
     * A commuter alert for the request, made from the first connection found, opens in the interval
     * screen on this overview's edit scope.
     */
    @Override
    public void clear() {
        // An empty or absent list gives no first connection, so no alert is built and the error
        // path below runs.
        Connection first = connectionList != null && !connectionList.isEmpty() ? connectionList.getConnection(0) : null;
        IntervalPushAbo abo = first == null ? null : PushManager.createIntervalAbo(requireContext(), first, requestParams, false, null);
        if (abo == null) {
            CoroutineUtils.showSubscribeError(getContext(), false);
            return;
        }
        // Same scope key and view model type as EditPushActionHandler, which loads the stored
        // interval alert with false where this passes true.
        String scopeName = AboDatabase.talnolorViewModelScopeKey(this);
        aboEditViewModel = AboDatabase.viewModelProvider(requireActivity(), this, scopeName).get(AboEditViewModel.class);
        aboEditViewModel.loadAbo(abo, true);
        getViewNavigator().showView(PushIntervalScreen.newInstance(scopeName, null), 7);
    }

    public static void setLoading(ConnectionGroupNavigator navigator, boolean loading, ConnectionListener.RequestType type) {
        // The field changes immediately; only the view update is posted to the UI thread.
        navigator.loading = loading;
        AppUtils.runOnUiThread(new RefreshStateUpdater(navigator, loading, type));
    }

    public static void setRefreshing(ConnectionGroupNavigator navigator, boolean refreshing) {
        navigator.refreshing = refreshing;
        // Passes the current loading flag together with REFRESH, so a refresh does not switch the
        // plain loading indicator on or off.
        AppUtils.runOnUiThread(new RefreshStateUpdater(navigator, navigator.loading, ConnectionListener.RequestType.REFRESH));
    }

    public static void updateLayout(ConnectionGroupNavigator navigator) {
        // Hidden both when the list is null and when it holds zero connections.
        ViewUtils.setVisible(navigator.listView, navigator.connectionList != null && navigator.connectionList.getCount() > 0);
    }

    public static void updateLoadingState(ConnectionGroupNavigator navigator) {
        AppUtils.runOnUiThread(new ProgressUpdater(navigator));
    }

    public static void refreshHeader(ConnectionGroupNavigator navigator) {
        if (navigator.headerAdapter != null) {
            navigator.headerAdapter.refresh();
        }
        if (navigator.footerAdapter != null) {
            navigator.footerAdapter.refresh();
        }
    }

    public static void updateNavigation(ConnectionGroupNavigator navigator) {
        AppUtils.runOnUiThread(new ViewRefresher(navigator, false));
    }

    public static void refreshGroups(ConnectionGroupNavigator navigator) {
        if (navigator.connectionList != null && navigator.sortOptionsLayout != null) {
            // Sorts the stored list in place by the selected option; redrawing the views is left
            // to the caller.
            navigator.connectionList.sort(navigator.sortOptionsLayout.getSelectedSort());
        }
    }

    public static void refreshViews(ConnectionGroupNavigator navigator) {
        AppUtils.runOnUiThread(new ViewRefresher(navigator, true));
    }

    public static void selectGroup(ConnectionGroupNavigator navigator, ConnectionGroupConfiguration group) {
        // The chosen group id goes into the shared preferences instance first, so the posted
        // refresh already reads the new group.
        AppPreferences.getInstance().connectionGroupId = group.getId();
        refreshViews(navigator);
    }

    public static void onPushAboUpdated(ConnectionGroupNavigator navigator) {
        AppUtils.runOnUiThread(new ConnectionInfoUpdater(navigator));
    }

    /**
     * Earlier (false) or later (true) connections of the current search.
     */
    public class ScrollClickListener implements View.OnClickListener {
        public final boolean later;

        public ScrollClickListener(boolean later) {
            this.later = later;
        }

        @Override
        public void onClick(View view) {
            // Without a service there is no search to extend, so the tap is ignored and no loading
            // state is set.
            if (searchService == null) {
                return;
            }
            // Loading is marked with the matching request type before the service is asked for
            // more connections.
            setLoading(ConnectionGroupNavigator.this, true, later ? ConnectionListener.RequestType.LATER : ConnectionListener.RequestType.EARLIER);
            if (later) {
                searchService.loadLater();
            } else {
                searchService.loadEarlier();
            }
        }
    }

    /**
     * Hands the search's results to the views on the UI thread: a new list through
     * ConnectionLoadedUpdater, earlier/later/refreshed lists through ConnectionListRefresher.
     */
    public class ConnectionResultListener extends SearchHandler {
        /**
         * The outer navigator, exposed so the posted updaters can reach it.
         */
        public final ConnectionGroupNavigator navigator = ConnectionGroupNavigator.this;
        public ConnectionList previous;

        public ConnectionResultListener(ConnectionList previous) {
            this.previous = previous;
        }

        @Override
        public void onResult(SearchListener.RequestType requestType, ConnectionList connections) {
            // Example: a listener built with null sends its first list A to
            // ConnectionLoadedUpdater; because previous then becomes A, the next list B goes to
            // ConnectionListRefresher.
            if (previous == null) {
                AppUtils.runOnUiThread(new ConnectionLoadedUpdater(this, connections));
            } else {
                AppUtils.runOnUiThread(new ConnectionListRefresher(this, connections));
            }
            previous = connections;
        }

        @Override
        public void onResult(RequestStatus status) {
            // The loading indicator is hidden first, so a failed search does not leave the spinner
            // running under the error toast.
            hideLoadingIndicator();
            AppUtils.runOnUiThread(() -> CoroutineUtils.showToast(getContext(), CoroutineUtils.getErrorMessage(getContext(), status)));
        }

        @Override
        public void onConnectionRefreshed(Connection connection, ConnectionList connections) {
            // A refresh that returns no list is dropped; otherwise the list takes the same
            // previous-based path as any other result.
            if (connections != null) {
                onResult(SearchListener.RequestType.REFRESH_SINGLE, connections);
            }
        }
    }

    /**
     * Progress callbacks of the push actions started from this screen.
     */
    public class Callback {
        /**
         * Gives push-action callbacks access to the outer navigator.
         */
        public final ConnectionGroupNavigator controller = ConnectionGroupNavigator.this;
    }

    /**
     * Ticks the clock of the overview once a minute.
     */
    public class ClockTask implements Runnable {
        /**
         * The outer navigator, reachable from the posted ClockTickUpdater.
         */
        public final ConnectionGroupNavigator controller = ConnectionGroupNavigator.this;

        @Override
        public void run() {
            // Each run posts one tick to the UI thread; this class itself never schedules another
            // run.
            AppUtils.runOnUiThread(new ClockTickUpdater(this));
        }
    }

    /**
     * Result of loading the push alert of this request: shown in the push views.
     */
    public class AboCallback {
        public void onAboLoaded(Subscription abo) {
            // The alert may be null, which makes isPushAlertVisible true for an editable overview;
            // the push views are then updated through a posted ConnectionInfoUpdater.
            pushAbo = abo;
            onPushAboUpdated(ConnectionGroupNavigator.this);
        }
    }

    /**
     * The row a push action was started from.
     */
    public class Holder {
        /**
         * The outer navigator, reachable from the row's push actions.
         */
        public final ConnectionGroupNavigator controller = ConnectionGroupNavigator.this;
    }
}
