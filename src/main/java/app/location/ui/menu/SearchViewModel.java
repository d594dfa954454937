/*
 * Runs a station table search and publishes its state as LiveData. SearchController creates a
 * search session once from the main source config and listens to it. Each search picks online or
 * offline data and posts loading, success or error Resources through the static helpers. The
 * offlineMode flag picks which repository config and result LiveData the view model reads and
 * writes. The status flags tell observers whether mode switching, offline data and a secondary
 * source are available.
 */
package app.location.ui.menu;

import static java.lang.Boolean.FALSE;

import android.content.Context;

import app.coroutine.util.CoroutineUtils;
import app.data.push.CalendarDate;
import app.data.push.Resource;
import app.data.push.Trip;
import app.kernel.RequestStatus;
import app.kernel.search.SearchCallbackBase;
import app.location.ui.StationTableSources;
import app.talnolor.util.AboDatabase;
import app.wellalin.options.WellaLinLiveData;
import app.stationtable.request.ModeSwitchService;
import app.stationtable.request.SearchService;
import app.stationtable.request.WellaLinConfig;
import app.stationtable.request.WellaLinListener;

import de.talnolor.android.stationtable.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.TalnolorDataTypes;

public class SearchViewModel
{
    /**
     * Fixed at construction; it picks the repository LiveData in getMainSource and getResults.
     */
    public final boolean offlineMode;
    public final ContextHolder contextHolder;

    // everything needed to drive the search service
    public final SearchController searchController;

    /**
     * Starts null and is created on the first getBridge call.
     */
    public StationTableState bridgeCache;

    public final StationTableSources repository;

    // status booleans
    //
    /// This flag indicates that the search session supports switching between online and offline data
    public final androidx.lifecycle.MutableLiveData<Boolean> onlineAvailable = new androidx.lifecycle.MutableLiveData<>(FALSE);

    /// This flag indicates that the secondary data source of the search session is active
    public final androidx.lifecycle.MutableLiveData<Boolean> searchStatus = new androidx.lifecycle.MutableLiveData<>(FALSE);

    /// This flag indicates that a user wished to cancel a running search
    public final androidx.lifecycle.MutableLiveData<Boolean> cancelled = new androidx.lifecycle.MutableLiveData<>(FALSE);

    /**
     * Becomes true once a session with mode switching exists and its secondary source status has
     * no error.
     */
    public final androidx.lifecycle.MutableLiveData<Boolean> offlineAvailable = new androidx.lifecycle.MutableLiveData<>(FALSE);
    // here are the _relevant_ source live data objects for this location
    //
    public final WellaLinLiveData sourceLoader;


    /**
     * repository and offlineMode must be assigned first, because getMainSource reads both when
     * sourceLoader is built.
     */
    public SearchViewModel(Context context, StationTableSources repository, boolean offlineMode)
    {
        this.repository = repository;
        this.offlineMode = offlineMode;
        // The controller keeps the application context, while contextHolder keeps the context that
        // was passed in.
        searchController = new SearchController(context.getApplicationContext());

        contextHolder = new ContextHolder(context);
        sourceLoader = new WellaLinLiveData(getMainSource(), contextHolder);

    }

    /**
     * An inner class, so it posts directly to the enclosing view model's LiveData and helpers.
     */
    public class SearchController
    {
        public final Context context;
        public SearchService searchSession;

        public SearchController(Context context)
        {
            this.context = context;
        }

        /**
         * Creates the session at most once; it does nothing if a session already exists or the
         * main source has no config yet.
         */
        public final void startSearch()
        {
            WellaLinConfig config = getMainSource().getValue();
            if (searchSession == null && config != null)
            {
                searchSession = AboDatabase.createStationTableProvider(context, config);
                ModeSwitchService modeSwitch = searchSession instanceof ModeSwitchService ? (ModeSwitchService) searchSession : null;
                // switching modes is only possible with a ModeSwitchService
                onlineAvailable.postValue(modeSwitch != null);
                // Both availability flags are posted only here, when the session is created.
                offlineAvailable.postValue(modeSwitch != null && !modeSwitch.secondary.getStatus().hasError());
                // onResult and onStart post error Resources that keep existing data; onLoaded and
                // onFailed both publish the trip through setResult.
                searchSession.listen(new WellaLinListener()
                {
                    @Override
                    public void onResult(RequestStatus status)
                    {
                        CharSequence errorMessage = CoroutineUtils.getErrorText(context, status);
                        setMessage(SearchViewModel.this, errorMessage, true);
                    }

                    @Override
                    public void onLoaded(Trip trip)
                    {
                        setResult(SearchViewModel.this, trip);
                    }

                    @Override
                    public void onStart()
                    {
                        setMessage(SearchViewModel.this, context.getString(R.string.haf_search_cancelled), true);
                    }

                    @Override
                    public void onFailed(Trip trip)
                    {
                        setResult(SearchViewModel.this, trip);
                    }

                    @Override
                    public void onFinish()
                    {
                        // no-op
                    }
                });
            }
        }

        /**
         * Refreshes the request time if needed, then runs an online-preferred search that keeps
         * current data.
         */
        public void searchNow()
        {
            WellaLinConfig config = getMainSource().getValue();
            // With the config key false and a config present, a past request time moves to now.
            // For example, a request time of 10:00 checked at 10:05 becomes 10:05, and the bridge
            // reloads. Otherwise the bridge reloads only when the config has no request time.
            if (!MainConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true) &&
                    config != null)
            {

                // move the request time forward to the current time if it lies in the past
                CalendarDate date = new CalendarDate();

                CalendarDate targetDate = config.requestTime;
                // A request time in the future stays unchanged.
                if (targetDate != null && date.getMillis() > targetDate.getMillis())
                {
                    config.applyRequestTime(date, false);
                }
                getBridge().reloadCurrent();
            } else {
                if (config != null && config.requestTime == null)
                {
                    getBridge().reloadCurrent();
                }
            }

            search(TalnolorDataTypes.SearchMode.ONLINE_PREFERRED, true);
        }

        /**
         * @param mode Search mode (offline/online)
         *             <p>
         *             If the search session is based on a {@link ModeSwitchService} mode offline/online modes
         *             are supported otherwise switching mode is not possible.
         *             <p>
         *             Starts the search session in the given mode.
         */
        public synchronized void search(TalnolorDataTypes.SearchMode mode, boolean keepData)
        {
            // Called first so a session exists as soon as a config is available.
            startSearch();
            SearchService session = searchSession;
            if (session == null)
            {
                // With no session, an error Resource is posted, keeping the previous data if
                // keepData is true, and no search starts.
                setMessage(SearchViewModel.this, "", keepData);
                return;
            }

            // Stays null when the session cannot switch modes, so the session just starts in its
            // own mode.
            RequestStatus status = null;

            if (mode == TalnolorDataTypes.SearchMode.ONLINE_ONLY)
            {
                if (session instanceof ModeSwitchService)
                {
                    status = ((ModeSwitchService) session).switchMode(false);
                }
            }
            else if (mode == TalnolorDataTypes.SearchMode.ONLINE_PREFERRED)
            {
                if (session instanceof ModeSwitchService)
                {
                    // Online is tried first; if it fails, offline is used and a hint message is
                    // shown.
                    status = ((ModeSwitchService) session).switchMode(false);
                    if (status.hasError())
                    {
                        status = ((ModeSwitchService) searchSession).switchMode(true);
                        String msg = context.getResources().getString(R.string.haf_offline_fallback_hint);

                        CoroutineUtils.showMessage(context, msg);
                    }
                }
            }
            else if (mode == TalnolorDataTypes.SearchMode.OFFLINE_PREFERRED)
            {
                if (session instanceof ModeSwitchService)
                {
                    // Offline is tried first; if it fails, online is used without a message.
                    status = ((ModeSwitchService) session).switchMode(true);
                    if (status.hasError())
                    {
                        status = ((ModeSwitchService) searchSession).switchMode(false);
                    }
                }
            }
            else if (mode == TalnolorDataTypes.SearchMode.OFFLINE_ONLY)
            {
                if (session instanceof ModeSwitchService)
                {
                    status = ((ModeSwitchService) session).switchMode(true);
                }
            }

            // A failed switch posts the error text and returns before the loading state or the
            // start.
            if (status != null && status.hasError())
            {
                CharSequence msg = CoroutineUtils.getErrorText(context, status);
                setMessage(SearchViewModel.this, msg, true);
                return;
            }

            // True only for a mode-switching session that reports offline support.
            searchStatus.postValue(session instanceof ModeSwitchService && ((ModeSwitchService) session).supportsOffline());

            // Loading is posted before start so observers see it before any result callback.
            setEmpty(SearchViewModel.this, keepData);
            searchSession.start();

        }

        /**
         * Each callback ends by posting FALSE to cancelled; onResult also shows the error text as
         * a message.
         */
        public class SearchCallback extends SearchCallbackBase
        {

            public SearchCallback()
            {
                super(SearchController.this.context);
            }

            @Override
            public void onStart()
            {
                finishSearch();
            }

            @Override
            public void onResult(RequestStatus status)
            {
                CoroutineUtils.showMessage(context, CoroutineUtils.getErrorText(context, status));
                finishSearch();
            }

            @Override
            public void onFinish()
            {
                finishSearch();
            }

            public final void finishSearch()
            {
                cancelled.postValue(FALSE);
            }
        }
    }



    /**
     * Publishes a successful search result and the options it belongs to
     */
    public static void setResult(SearchViewModel viewModel, Trip trip)
    {
        Resource<Trip> resource = Resource.success(trip);
        viewModel.getResults().postValue(resource);
        // The trip's timeline becomes the new main source value, replacing the config used for the
        // next session.
        viewModel.getMainSource().postValue(trip.getTimeline());
    }

    public static void setMessage(SearchViewModel viewModel, CharSequence message, boolean keepData)
    {
        Resource<Trip> trip = viewModel.getResults().getValue();
        // keepData true with an earlier result keeps its data; keepData false, or no earlier
        // result, gives null data.
        Resource<Trip> resource = Resource.error(message, keepData && trip != null ? trip.data : null);
        viewModel.getResults().postValue(resource);
    }

    public static void setEmpty(SearchViewModel viewModel, boolean keepData)
    {
        Resource<Trip> trip = viewModel.getResults().getValue();
        // Uses the same keep rule as setMessage, but posts a loading Resource.
        Resource<Trip> resource = Resource.loading(keepData && trip != null ? trip.data : null);
        viewModel.getResults().postValue(resource);
    }

    /**
     * Return the source options live data depending on which search mode this is, i.e. if it is
     * offline
     */
    public androidx.lifecycle.MutableLiveData<WellaLinConfig> getMainSource()
    {
        // Offline mode reads filteredOptions; online mode reads unfilteredOptions.
        return offlineMode ? repository.filteredOptions
                : repository.unfilteredOptions;
    }

    public androidx.lifecycle.MutableLiveData<Resource<Trip>> getResults()
    {
        // Offline mode uses locationResults; online mode uses locationErrors.
        return offlineMode ? repository.locationResults
                : repository.locationErrors;
    }

    /**
     * Returns the StationTableState of this view model, creating it on first use.
     */
    public StationTableState getBridge()
    {
        // Lazy creation without a lock; after the first call the same instance is always returned.
        if (bridgeCache == null)
        {
            bridgeCache = new StationTableState(this);
        }
        return bridgeCache;
    }
}
