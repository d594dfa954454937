/*
 * Shows a station's departures or arrivals and wires that list to SearchViewModel. onCreateView
 * binds the views and registers observer classes on the view lifecycle. Those observers write
 * loading, settings and result changes into this fragment's public fields, then call updateViews
 * or trackOverviewDisplayed. viewModel must be assigned before onCreateView, which reads its
 * bridge directly. While the fragment is resumed, a Timer schedules RefreshTask runs; onPause
 * cancels it and onResume creates a new one. Inner listener classes handle pull-to-refresh,
 * "more", journey-load and offline-search actions through the view model's search controller.
 */
package app.location.ui.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.base.LiveDataBindingFragment;
import app.ui.base.ScreenFragment;
import app.data.push.ResultState;
import app.history.PlaceEntry;
import app.history.SearchOptionsFactory;
import app.stationtable.request.WellaLinConfig;
import app.location.data.request.loader.WellaLinLoader;
import app.location.data.request.loader.WellaLinRunnable;
import app.navigation.ViewNavigator;
import app.nav.JourneyHandler;
import app.nav.ViewNavigationJourneyHandler;
import app.init.AppInitializer;
import app.stationtable.ui.StationTableFooter;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.android.stationtable.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.tracking.Webbug;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Objects;
import java.util.Timer;

public class StationTableFragment extends LiveDataBindingFragment {
    /**
     * Static, so the last logged grouped/countdown combination is shared by every instance.
     * trackOverviewDisplayed compares against it so the same display is not logged twice in a row.
     */
    public static String lastTrackedState = null;
    public boolean isSelectedTab = false;
    /**
     * Lets onResume start the initial search only on the first resume.
     */
    public boolean firstResume = true;
    public JourneyHandler viewNavigator;
    public Timer refreshTimer;
    public SearchViewModel viewModel;
    public TextView emptyText;
    public SwipeRefreshLayout swipeRefresh;
    public TextView offlineText;
    public View offlineSearchButton;
    public TextView connectionDateText;
    public RecyclerView stationList;
    public boolean scrollToTopPending = false;
    /**
     * Cleared by LoadingObserver when a load ends. While it is true, refresh only redraws the
     * views and the swipe spinner stays off.
     */
    public boolean refreshPending;
    public boolean loading;
    /**
     * Wall-clock time of the last finished load, stamped by LoadingObserver.
     */
    public long lastLoadTime;
    public boolean groupedMode;
    public boolean countdownMode;

    public StationTableFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Initialization runs before any view is created. The Kotlin null check throws if
        // getViewNavigator returns null.
        AppInitializer.initialize();
        ViewNavigator navigation = getViewNavigator();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(navigation, "viewNavigation");
        viewNavigator = new ViewNavigationJourneyHandler(navigation);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.haf_screen_stationtable_result, container, false);

        emptyText = v.findViewById(R.id.list_empty);
        // LinkMovementMethod makes links inside the empty-state text clickable.
        emptyText.setMovementMethod(LinkMovementMethod.getInstance());

        swipeRefresh = v.findViewById(R.id.swipe_refresh_stations);
        if (swipeRefresh != null) {
            // Pull-to-refresh is enabled only for pull or hybrid refresh configurations, and never
            // when the search method is 2.
            swipeRefresh.setEnabled(MainConfig.instance.isPullOrHybridRefresh() && MainConfig.instance.getSearchMethod() != 2);
            swipeRefresh.setOnRefreshListener(new RefreshListener());
            CoroutineUtils.styleSwipeRefresh(swipeRefresh);
        }

        offlineText = v.findViewById(R.id.text_offline);
        offlineSearchButton = v.findViewById(R.id.button_search_offline);
        connectionDateText = v.findViewById(R.id.text_connection_date);
        // The adapter receives this fragment's inner listeners, so list interactions run against
        // the fragment's current viewModel.
        StationTableAdapter adapter = new StationTableAdapter(requireContext(), new InteractionListener(), new MoreClickListener(), new JourneyLoadClickListener());

        SearchViewModel viewModel = this.viewModel;
        // A weak reference lets the adapter reach the fragment without keeping it reachable.
        adapter.fragmentRef = new WeakReference<>(this);

        StationTableState bridge = viewModel.getBridge();
        setupAdapter(adapter, viewModel, bridge);

        stationList = v.findViewById(R.id.list_station);
        stationList.setAdapter(adapter);

        View offlineSearchButton = this.offlineSearchButton;
        if (offlineSearchButton != null) {
            offlineSearchButton.setOnClickListener(new OfflineSearchClickListener());
        }

        SearchViewModel viewModel1 = this.viewModel;
        if (viewModel1 != null) {
            StationTableSettings settings = viewModel1.repository.productGroupStore;
            // Both settings observers copy their flag into this fragment and may log the display
            // mode.
            settings.countdownMode.observe(getViewLifecycleOwner(), new CountdownFlagObserver(this));
            LiveData<Boolean> groupLive = settings.groupMode;
            groupLive.observe(getViewLifecycleOwner(), new GroupedFlagObserver(this));
            {
                TextView connectionDateText = this.connectionDateText;
                if (connectionDateText != null) {
                    // The connection date text's visibility is bound to the grouped-mode flag.
                    CoroutineUtils.bindVisibility(connectionDateText, this, groupLive);
                }
            }
        }

        StationTableState bridge1 = this.viewModel.getBridge();
        bridge1.getRequestLiveData().observe(getViewLifecycleOwner(), new ConnectionDateObserver(this));

        bridge1.titleLabel.observe(getViewLifecycleOwner(), this::setTitle);

        bridge1.loadState.observe(getViewLifecycleOwner(), new LoadingObserver(this));
        bridge1.products.observe(getViewLifecycleOwner(), new ResultCountObserver(this));
        // Results drive both the offline hint and the pending scroll to the top.
        bridge1.getResults().observe(getViewLifecycleOwner(), new OfflineHintObserver(this));

        androidx.lifecycle.MediatorLiveData titleText = bridge1.titleText;
        {
            TextView emptyText = this.emptyText;
            if (emptyText != null) {
                CoroutineUtils.bindText(emptyText, this, titleText);
            }
        }
        {
            LiveData<Boolean> emptyState = bridge1.emptyState;
            TextView emptyText1 = this.emptyText;
            if (emptyText1 != null) {
                CoroutineUtils.bindVisibility(emptyText1, this, emptyState);
            }
        }
        // Messages posted by StationTableState.TitleObserver reach ToastObserver through
        // observeSingleEvent.
        CoroutineUtils.observeSingleEvent(bridge1.messageEvents, this, new ToastObserver(this));

        return v;
    }

    /**
     * Feeds the adapter from the results, both settings flags, the filtered product list and the
     * footer's later label.
     */
    private void setupAdapter(StationTableAdapter adapter, SearchViewModel viewModel, StationTableState state) {
        // These observers are tied to the view's lifecycle owner, like those registered in
        // onCreateView.
        viewModel.getResults().observe(getViewLifecycleOwner(), new ResultObserver(adapter));
        StationTableSettings settings = viewModel.repository.productGroupStore;
        settings.countdownMode.observe(getViewLifecycleOwner(), new ListObserver(adapter));
        settings.groupMode.observe(getViewLifecycleOwner(), new ToggleObserver(adapter, viewModel));
        state.filteredProducts.observe(getViewLifecycleOwner(), new FilterStateObserver(adapter, viewModel));
        state.getResults().observe(getViewLifecycleOwner(), new ItemChangeObserver(adapter));
        StationTableFooter footer = adapter.footer;
        // The later-label observer writes to the footer, so requireNonNull stops here if the
        // adapter has none.
        Objects.requireNonNull(footer);
        state.laterLabel.observe(getViewLifecycleOwner(), new QueryObserver(footer));

        // The header, content and cancellation flags are observed only for online hybrid search.
        if (!MainConfig.instance.isUseOfflineData() && MainConfig.instance.isHybridSearchEnabled()) {
            state.contentVisible.observe(getViewLifecycleOwner(), new FlagObserver(adapter));
            state.headerVisible.observe(getViewLifecycleOwner(), new ItemFlagObserver(adapter));
            state.viewModel.cancelled.observe(getViewLifecycleOwner(), new InverseFlagObserver(adapter));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaching the adapter releases the list's hold on it once the view is gone.
        stationList.setAdapter(null);
    }

    @Override
    public void onPause() {
        super.onPause();

        // A cancelled Timer cannot be scheduled again, so the reference is cleared and onResume
        // builds a fresh one.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The configured interval is in seconds and is converted to milliseconds. A missing key
        // gives 0.
        final long refreshInterval = (long) MainConfig.instance.store.getInt("STATIONTABLE_AUTO_REFRESH_INTERVAL", 0) * 1000;
        long timerInterval = 60000L;
        if (refreshInterval > 0) {
            // The period used below is a quarter of this value. With no interval it is 60000 / 4 =
            // 15000 ms; with a 30 s interval it is min(20000, 30000) / 4 = 5000 ms.
            timerInterval = Math.min(20000L, refreshInterval);
        }
        // Example of the first run time: at 12:00:25, (now + 60000) / 60000 * 60000 truncates to
        // 12:01:00. RefreshTask is given the unclamped interval.
        refreshTimer = new Timer();
        // first run at the start of the next full minute
        refreshTimer.schedule(new RefreshTask(this, refreshInterval), new Date((System.currentTimeMillis() + 60000) / 60000 * 60000), timerInterval / 4);

        final WellaLinConfig options = viewModel.getBridge().getRequestLiveData().getValue();
        if (options != null) {
            // The screen is logged as departures or arrivals, following the current request's
            // direction.
            final String type = options.departFlag ? "departures" : "arrivals";
            Webbug.trackScreen(requireActivity(), "wellalin-overview", new Webbug.Param("type", type));
        }

        final ResultState loadState = viewModel.getBridge().loadState.getValue();
        final WellaLinConfig currentConfig = viewModel.getBridge().getRequestLiveData().getValue();
        // Only the first resume starts a search, and only when nothing has loaded yet and a
        // request is present. firstResume is cleared even when no search ran.
        if (firstResume && loadState == null && currentConfig != null) {
            viewModel.searchController.search(currentConfig.searchMode, false);
        }
        firstResume = false;

        // When this is not the selected tab, the shared last state is reset, so
        // trackOverviewDisplayed logs again.
        if (!isSelectedTab) {
            lastTrackedState = null;
            trackOverviewDisplayed();
        }
    }

    /**
     * synchronized makes the checks and the search start one step for concurrent callers on this
     * fragment. A pending refresh is used up by redrawing only, and a running load blocks a new
     * search. The trigger event is logged in every case.
     */
    public synchronized void refresh() {
        Webbug.trackEvent("wellalin-request-triggered", new Webbug.Param("type", "refresh"));
        if (refreshPending) {
            refreshPending = false;
            updateViews();
            return;
        }
        if (loading) {
            return;
        }

        viewModel.searchController.searchNow();
    }

    public void setSelectedTab(ScreenFragment iScreenFragment) {
        // A null screen counts as this tab being selected.
        isSelectedTab = iScreenFragment == null || iScreenFragment == this;
    }

    public final void trackOverviewDisplayed() {
        // Two-character key: grouped without countdown gives "10", which is logged as
        // grouped+bytime.
        String currentState = (groupedMode ? "1" : "0") + (countdownMode ? "1" : "0");
        if (currentState.equals(lastTrackedState)) {
            return;
        }

        lastTrackedState = currentState;
        Webbug.trackEvent("wellalin-overview-displayed", new Webbug.Param("type", (groupedMode ? "grouped" : "chronological") + "+" + (countdownMode ? "countdown" : "bytime")));
    }

    public final void updateViews() {
        if (swipeRefresh != null) {
            // The spinner shows only while loading and while no refresh is pending.
            swipeRefresh.setRefreshing(loading && !refreshPending);
        }

        if (offlineSearchButton != null) {
            StationTableState bridge = viewModel.getBridge();
            final Boolean onlineAvailable = bridge.viewModel.onlineAvailable.getValue();
            final Boolean offlineAvailable = bridge.viewModel.offlineAvailable.getValue();
            final Boolean searchStatus = bridge.viewModel.searchStatus.getValue();
            // The offline button appears only while loading, when online and offline data are both
            // available and searchStatus is not true (null counts as false).
            boolean showButton = onlineAvailable != null && onlineAvailable
                    && (searchStatus == null || !searchStatus) && offlineAvailable != null && offlineAvailable;
            offlineSearchButton.setVisibility((loading && showButton) ? View.VISIBLE : View.GONE);
        }
    }

    public class InteractionListener implements StationTableAdapter.Callback {
    }

    /**
     * Requests the next page. Without a search session it posts an error instead. Either way the list
     * scrolls to the top on the next non-empty success.
     */
    public class MoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            Webbug.trackEvent("wellalin-overview-more-pressed");
            SearchViewModel.SearchController controller = viewModel.searchController;
            if (controller.searchSession != null) {
                SearchViewModel.setEmpty(viewModel, true);
                controller.searchSession.loadMore();
                // Re-posting the current request makes its observers run again after the next page
                // has been requested.
                viewModel.getBridge().reloadCurrent();
            } else {
                SearchViewModel.setMessage(viewModel, "no data", true);
            }
            scrollToTopPending = true;
        }
    }

    /**
     * Loads journey data for the current request. It marks the view model as cancelled first, then
     * uses the place info from SearchOptionsFactory when there is any, and otherwise runs a
     * WellaLinRunnable on a new thread. Both paths report to a new SearchCallback.
     */
    public class JourneyLoadClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            SearchViewModel.SearchController controller = viewModel.searchController;
            WellaLinConfig config = viewModel.getMainSource().getValue();
            // Without a current request, the click does nothing.
            if (config != null) {
                // In hybrid mode, cancelled is observed by InverseFlagObserver on the adapter.
                viewModel.cancelled.postValue(Boolean.TRUE);
                Context context;
                WellaLinLoader loader = new WellaLinLoader(context = controller.context);
                PlaceEntry entry = SearchOptionsFactory.create(config);
                if (entry != null && entry.getPlaceInfo() != null) {
                    loader.load(entry.getPlaceInfo(), controller.new SearchCallback());
                } else {
                    // no cached entry, load it in the background
                    SearchViewModel.SearchController.SearchCallback callback = controller.new SearchCallback();
                    new Thread(new WellaLinRunnable(loader, context, config, callback)).start();
                }
            }
        }
    }

    public class OfflineSearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Starts an offline-only search and hides the button at once. updateViews sets its
            // visibility again on the next load-state change.
            viewModel.searchController.search(TalnolorDataTypes.SearchMode.OFFLINE_ONLY, true);
            offlineSearchButton.setVisibility(View.GONE);
        }
    }

    /**
     * Swipe gestures go through refresh, so they share its pending and loading checks.
     */
    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            refresh();
        }
    }
}
