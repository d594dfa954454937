/*
 * Drives the connection request screen. It keeps the request params in a RequestParamsHolder,
 * mirrors them into a location input proxy and a date-time widget, and opens location pickers and
 * an options view through viewNavigation. Picker results come back through FragmentResultManager
 * into ResultLocationListener, which writes them into the location input. The inner
 * LocationListener then decides, from searchTrigger and the current params, whether to call
 * triggerSearch. Searches run through the inherited search method, and RequestCallbacks hands each
 * result to ResultScreenLambda on the screen's lifecycle scope.
 */
package app.planner.request;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.activity.ComponentActivity;

import app.navigation.TalnolorConfig;
import app.navigation.ViewNavigator;
import app.dataflow.callbacks.BundleCallback;
import app.permission.PermissionRequestHost;
import app.kernel.LocationPickListener;
import app.kernel.RequestParams;
import app.kernel.RequestParamsHolder;
import app.conn.search.RequestDispatcher;
import app.conn.search.ConnectionRequestParams;
import app.datetime.DateTimeWidget;
import app.datetime.proxy.DateTimeProxy;
import app.location.proxy.JourneyLocationProxy;
import app.datetime.state.EnabledDateTimeView;
import app.locationsearch.LocationSearchConfig;
import app.positioning.request.LocationRequestSource;
import app.ui.base.ScreenFragment;
import app.connection.search.BaseConnectionSearch;
import app.core.storage.profile.ProfileRepository;
import app.net.PushManager;
import app.screen.LocationSearchFragment;
import app.cache.details.CombinedRequestResultFragment;
import app.cache.details.ConnectionDetailsFragment;
import planner.permission.ConnectionRequestViewModel;
import app.coroutine.util.CoroutineUtils;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.app.MainConfig;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.data.Location;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.AppUtils;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectionRequestController extends BaseConnectionSearch {
    /**
     * Never assigned in this class; ResultScreenLambda shows results in a new view while this is
     * null and in its bottom screen otherwise.
     */
    public CombinedRequestResultFragment plannerFragment;
    public final ConnectionRequestViewModel viewModel;
    public final ScreenFragment screen;
    /**
     * Read on every pick by LocationListener and ApplyRequestLambda, so a change takes effect on
     * the next pick.
     */
    public MainConfig.SearchTrigger searchTrigger;
    /**
     * Single store for the request: methods call getParams afresh each time, and the location
     * proxy is built on this same holder.
     */
    public final RequestParamsHolder<ConnectionRequestParams> requestHolder;
    public final boolean compactStyle;
    /**
     * Both lazies create their object on the first getValue and return that same object
     * afterwards.
     */
    public final Lazy permissionCheckerLazy;
    public final Lazy locationListenerLazy;
    public final ResultLocationListener resultListener;
    /**
     * Handed to search on each triggerSearch; it starts out as a RequestCallbacks.
     */
    public BaseConnectionSearch.SearchCallback requestListener;

    public final JourneyLocationProxy locationInput;

    public final DateTimeProxy dateTimeInput;

    /**
     * The same object as dateTimeInput, seen through EnabledDateTimeView.
     */
    public final EnabledDateTimeView dateTimeFilter;

    /** A controller over the shared connection request holder. */
    public ConnectionRequestController(ConnectionRequestViewModel viewModel,
                                       ScreenFragment screenFragment,
                                       MainConfig.SearchTrigger searchTrigger,
                                       ComponentActivity activity,
                                       ViewNavigator viewNavigation,
                                       PermissionRequestHost permissionRequestHandler) {
        // Uses the shared RequestDispatcher.INSTANCE as holder.
        this(viewModel, screenFragment, searchTrigger, activity, viewNavigation, permissionRequestHandler, RequestDispatcher.INSTANCE);
    }

    // Bit 0x40 of the mask selects the shared connection request holder
    public ConnectionRequestController(ConnectionRequestViewModel viewModel,
                                       ScreenFragment screenFragment,
                                       MainConfig.SearchTrigger searchTrigger,
                                       ComponentActivity activity,
                                       ViewNavigator viewNavigation,
                                       PermissionRequestHost permissionRequestHandler,
                                       RequestParamsHolder<ConnectionRequestParams> requestHolder,
                                       int defaultsMask) {
        // For mask 0x41, 0x41 & 0x40 is 0x40, so the shared dispatcher is used and requestHolder
        // is ignored; for 0x01 the result is 0 and requestHolder is kept.
        this(
            viewModel,
            screenFragment,
            searchTrigger,
            activity,
            viewNavigation,
            permissionRequestHandler,
            (defaultsMask & 0x40) != 0 ? RequestDispatcher.INSTANCE : requestHolder);
    }

    public ConnectionRequestController(ConnectionRequestViewModel viewModel,
                                       ScreenFragment screen,
                                       MainConfig.SearchTrigger searchTrigger,
                                       ComponentActivity activity,
                                       ViewNavigator viewNavigation,
                                       PermissionRequestHost permissionRequestHandler,
                                       RequestParamsHolder<ConnectionRequestParams> requestHolder) {
        super(activity, viewNavigation, permissionRequestHandler);
        
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(screen, "screen");
        Intrinsics.checkNotNullParameter(searchTrigger, "searchTrigger");
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(viewNavigation, "viewNavigation");
        Intrinsics.checkNotNullParameter(permissionRequestHandler, "permissionRequestHandler");
        Intrinsics.checkNotNullParameter(requestHolder, "requestHolder");
        
        this.viewModel = viewModel;
        this.screen = screen;
        this.searchTrigger = searchTrigger;
        this.requestHolder = requestHolder;

        // Read once here, false by default, and later passed to the date-time builder as
        // useShortFormat.
        this.compactStyle = TalnolorConfig.instance.getBoolean("REQUEST_COMPACT_STYLE", false);

        this.permissionCheckerLazy = CoroutineUtils.createLazy(new Function0() {
            @Override
            public Object invoke() {
                return new LocationPermissionChecker(appContext);
            }
        });

        // Must be assigned before the location proxy and the date-time builder below call
        // getLocationListener, which reads this field.
        this.locationListenerLazy = CoroutineUtils.createLazy(new Function0() {
            @Override
            public Object invoke() {
                return new LocationListener();
            }
        });

        // Created before the registration below, so both result keys share one listener.
        this.resultListener = new ResultLocationListener();
        this.requestListener = new RequestCallbacks();

        this.locationInput = new JourneyLocationProxy(activity, requestHolder, getLocationListener());

        DateTimeWidget.Builder builder = new DateTimeWidget.Builder(activity, viewNavigation);
        builder.fragment = screen;
        // The view model serves as both the date-time proxy and the time mode source.
        builder.proxy = viewModel;
        builder.timeMode = viewModel;
        builder.changeListener = getLocationListener();
        builder.useShortFormat = compactStyle;
        DateTimeWidget widget = builder.build();
        Intrinsics.checkNotNullExpressionValue(widget, "CombinedDateTimeDepartur\u2026le)\n            .create()");
        
        this.dateTimeInput = widget;
        
        // Throws ClassCastException if the built widget does not implement EnabledDateTimeView.
        this.dateTimeFilter = (EnabledDateTimeView) dateTimeInput;
        
        // Reads locationInput.mode when invoked, not now, so the view model sees later changes
        // made by applyRequest or setInputMode.
        viewModel.selectedTabProvider = new Function0() {
            @Override
            public Object invoke() {
                return locationInput.mode;
            }
        };

        FragmentResultManager resultManager = FragmentResultManager.INSTANCE;
        // Start and target results go to the same listener, which tells them apart by the ResultId
        // in the bundle.
        resultManager.registerListener("connectionStartLocationSelection", this.screen, this.resultListener);
        resultManager.registerListener("connectionTargetLocationSelection", this.screen, this.resultListener);
    }

    /**
     * Casts the lazy's value; every call returns the one instance created on first use.
     */
    public final ConnectionRequestController.LocationListener getLocationListener() {
        return (LocationListener) this.locationListenerLazy.getValue();
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        // Drops every pending callback and message on the inherited handler before publishing the
        // new loading state.
        handler.removeCallbacksAndMessages(null);
        this.viewModel.searchInProgress.postValue(loading);
    }

    public final void openOptions() {
        Webbug.trackEvent("tripplanner-options-pressed");
        
        RequestParamsHolder<ConnectionRequestParams> requestHolder = this.requestHolder;
        LocationListener locationListener = getLocationListener();
        
        // The options view gets the same holder and listener as the location proxy.
        ConnectionDetailsFragment fragment = new ConnectionDetailsFragment(requestHolder, locationListener);
        // Opened with the flags value 7, as both pickers are.
        viewNavigation.showView(fragment, 7);
    }

    /**
     * Opens a location search for the start: current position per REQUEST_START_CURRENT_POS
     * (default true), map selection always on, nearby journeys per REQUEST_START_CURRENT_TRIP
     * (default false), prefilled with the current start name.
     */
    public final void openOriginPicker() {
        Webbug.trackEvent("tripplanner-origin-pressed");
        
        RequestParams params = (ConnectionRequestParams) requestHolder.getParams();
        String hint = appContext.getString(de.talnolor.common.R.string.haf_hint_start);
        Intrinsics.checkNotNullExpressionValue(hint, "context.getString(R.string.haf_hint_start)");

        LocationSearchFragment fragment = new LocationSearchFragment();

        LocationSearchConfig searchConfig = new LocationSearchConfig();

        boolean defaultValue = TalnolorConfig.instance.getBoolean("REQUEST_START_CURRENT_POS", true);
        searchConfig.showCurrentPosition = defaultValue;

        defaultValue = true;
        searchConfig.showMapSelect = defaultValue;

        defaultValue = TalnolorConfig.instance.getBoolean("REQUEST_START_CURRENT_TRIP", false);
        searchConfig.showNearbyJourneys = defaultValue;

        String name;
        Location startLocation;
        // Null params or a null start leave the search text null.
        if (params != null && (startLocation = params.startLocation) != null) {
            name = startLocation.getName();
        } else {
            name = null;
        }
        searchConfig.initialText = name;
        searchConfig.hint = hint;

        // Enter submits unresolved text only when REQUEST_ALLOW_UNRESOLVED_INPUT is set; the
        // default is false.
        defaultValue = TalnolorConfig.instance.getBoolean("REQUEST_ALLOW_UNRESOLVED_INPUT", false);
        searchConfig.submitOnEnter = defaultValue;

        s.c.a.d.t.h.INSTANCE.setParameters(fragment, searchConfig, "connectionStartLocationSelection", 100);
        
        // The hint doubles as the title, set on the fragment and, if it is attached, on its parent
        // screen.
        fragment.title = hint;
        ScreenFragment parentScreen = fragment.parentScreen;
        if (parentScreen != null) {
            parentScreen.setTitle(hint);
        }
        
        viewNavigation.showView(fragment, 7);
    }

    /**
     * Works like openOriginPicker but for the target, with result key
     * connectionTargetLocationSelection and no nearby-journeys setting.
     */
    public final void openDestinationPicker() {
        Webbug.trackEvent("tripplanner-destination-pressed");
        
        ConnectionRequestParams params = requestHolder.getParams();
        String hint = appContext.getString(de.talnolor.common.R.string.haf_hint_target);
        Intrinsics.checkNotNullExpressionValue(hint, "context.getString(R.string.haf_hint_target)");

        LocationSearchFragment locationSearchFragment = new LocationSearchFragment();

        LocationSearchConfig config = new LocationSearchConfig();
        // True only when params exist and their first via is set; null params give false.
        boolean viaEnabled = (params != null ? params.vias[0] : null) != null;
        config.setShowCurrentLocation(viaEnabled);

        boolean defaultValue = true;
        config.showMapSelect = defaultValue;

        String name = null;
        if (params != null) {
            Location targetLocation = params.targetLocation;
            if (targetLocation != null) {
                name = targetLocation.getName();
            }
        }

        config.initialText = name;
        config.hint = hint;

        defaultValue = TalnolorConfig.instance.getBoolean("REQUEST_ALLOW_UNRESOLVED_INPUT", false);
        config.submitOnEnter = defaultValue;

        s.c.a.d.t.h.INSTANCE.setParameters(locationSearchFragment, config, "connectionTargetLocationSelection", 200);
        locationSearchFragment.title = hint;

        ScreenFragment parentScreen = locationSearchFragment.parentScreen;
        if (parentScreen != null) {
            parentScreen.setTitle(hint);
        }

        viewNavigation.showView(locationSearchFragment, 7);
    }

    /**
     * Resets the active options profile when profiles are enabled, then replaces the params with
     * new ones built only from the old start, target, request time and depart flag.
     */
    public final void clearRequest() {
        MainConfig config = MainConfig.instance;
        Intrinsics.checkNotNullExpressionValue(config, "MainConfig.instance");
        if (config.isConnOptionsProfilesEnabled()) {
            ProfileRepository profileStore = PushManager.getProfileStore();
            Intrinsics.checkNotNullExpressionValue(profileStore, "PushManager.getProfileStore()");
            profileStore.setActiveProfile(null);
        }

        // Assumes the holder already has params; a null here throws NullPointerException.
        ConnectionRequestParams old = this.requestHolder.getParams();
        Location startLocation = old.startLocation;
        Location targetLocation = old.targetLocation;

        ConnectionRequestParams cleared = new ConnectionRequestParams(startLocation, targetLocation, old.requestTime, old.departFlag);
        this.requestHolder.setParams(cleared);
    }

    /**
     * Pushes a stored request into the inputs first and into the holder last: 100 takes the start
     * location and 200 the target, the date-time widget is enabled and then set to the request
     * time.
     */
    public final void applyRequest(ConnectionRequestParams requestParams) {
        Location departLocation = requestParams.startLocation;
        locationInput.setLocation(departLocation, 100);
        
        Location arriveLocation = requestParams.targetLocation;
        locationInput.setLocation(arriveLocation, 200);
        
        // Resets the input mode to 100, the start slot, whatever mode was selected before.
        locationInput.mode = 100;
        
        dateTimeFilter.setEnabledState(true);
        
        dateTimeInput.setValue(requestParams.requestTime);
        
        requestHolder.setParams(requestParams);
    }

    /**
     * Fills slot type (100 start, 200 target, as in applyRequest) with the result of
     * CoroutineUtils.getCurrentLocation, runs the widget's time through adjustRequestTime and asks
     * the location service for a new fix.
     */
    public final void requestCurrentLocation(int type) {
        Context context = appContext;
        Location location = CoroutineUtils.getCurrentLocation(context);
        locationInput.setLocation(location, type);
        
        DateTimeProxy provider = dateTimeInput;
        provider.setValue(CoroutineUtils.adjustRequestTime(provider.getValue()));
        
        // Requested after the input is already set, so setting the input does not wait for this
        // fix.
        LocationServiceFactory.getLocationService(context).requestLocation(LocationRequestSource.createDefault());
    }

    /**
     * Does nothing unless every location permission is granted and location is enabled; then start
     * and target locations of type 98 are filled from the current position.
     */
    public final void requestCurrentPositionIfNeeded() {
        Lazy lazy = permissionCheckerLazy;
        LocationPermissionChecker checker = (LocationPermissionChecker) lazy.getValue();
        boolean granted = checker.areAllPermissionsGranted();
        if (granted) {
            Context context = appContext;
            granted = AppUtils.isLocationEnabled(context);
            if (granted) {
                ConnectionRequestParams params = requestHolder.getParams();
                Location startLocation;
                MainConfig config = MainConfig.instance;
                Intrinsics.checkNotNullExpressionValue(config, "MainConfig.instance");
                MainConfig.RequestInitCurrentPosMode mode = config.getRequestInitCurrentPosMode();
                MainConfig.RequestInitCurrentPosMode kMode = MainConfig.RequestInitCurrentPosMode.ON_DEMAND;
                // False only in ON_DEMAND mode with both start and target null; for example,
                // ON_DEMAND with a target set gives true, so the start is filled only if it has
                // type 98.
                boolean checkStart = (mode != kMode) || params.startLocation != null || params.targetLocation != null;
                if (checkStart) {
                    startLocation = params.startLocation;
                    if (startLocation != null && startLocation.getType() == 98) {
                        requestCurrentLocation(100);
                    }
                }
                else {
                    // In ON_DEMAND mode an empty request starts from the current position
                    requestCurrentLocation(100);
                }
                // Checked in every case, so a request whose start and target both have type 98
                // requests the current location twice.
                Location targetLocation = params.targetLocation;
                if (targetLocation != null && targetLocation.getType() == 98) {
                    int val = 200;
                    requestCurrentLocation(val);
                }
            }
        }
    }

    /**
     * Null or -1 keep the current mode.
     */
    public final void setInputMode(Integer mode) {
        if (mode != null && mode.intValue() != -1) {
            locationInput.mode = mode;
        }
    }

    /**
     * Shows nothing when the screen has no view yet or the root lacks android.R.id.content; the
     * action runs through SnackbarActionListener.
     */
    public final void showSnackbar(String text,
                                   String actionText,
                                   Function0 action) {
        View view = screen.getView();
        if (view == null) return;
        View root = view.getRootView();
        if (root == null) return;
        View content = root.findViewById(android.R.id.content);
        if (content == null) return;
        Snackbar snackbar = CoroutineUtils.createSnackbar(content, text, -1);
        SnackbarActionListener listener = new SnackbarActionListener(actionText, action);
        snackbar.setAction(actionText, listener);
        snackbar.show();
    }

    /**
     * Tracks an initial request event, then searches with the holder's current params; outcomes
     * arrive in requestListener.
     */
    public final void triggerSearch(boolean force) {
        Webbug.Param param = new Webbug.Param("type", "initial");
        Webbug.trackEvent("tripplanner-request-triggered", param);
        
        ConnectionRequestParams params = requestHolder.getParams();
        SearchCallback callback = requestListener;
        search(screen, params, force, callback);
    }

    /**
     * Releases the date-time widget through both of its interfaces; the two fields are one object.
     */
    public final void release() {
        dateTimeFilter.release();
        dateTimeInput.release();
    }

    /**
     * Both outcomes write the params back into the shared RequestDispatcher, even when this
     * controller uses a different holder.
     */
    public final class RequestCallbacks implements BaseConnectionSearch.SearchCallback {
        /**
         * Shows a toast only when a message is given; the params are stored either way.
         */
        @Override
        public void onError(ConnectionRequestParams requestParams,
                            String errorMessage) {
            Intrinsics.checkNotNullParameter(requestParams, "requestParams");
            RequestDispatcher.INSTANCE.setParams(requestParams);

            if (errorMessage != null) {
                Context context = appContext;
                CoroutineUtils.showToast(context, errorMessage, 1);
            }
        }

        @Override
        public void onResult(ConnectionRequestParams requestParams,
                             boolean replaceResults) {
            Intrinsics.checkNotNullParameter(requestParams, "requestParams");
            RequestDispatcher.INSTANCE.setParams(requestParams);

            ConnectionRequestController outer = ConnectionRequestController.this;

            ResultScreenLambda lambda = new ResultScreenLambda(outer, requestParams, replaceResults, null);
            // Defers ResultScreenLambda until the screen's lifecycle reaches at least STARTED.
            LifecycleOwnerKt.getLifecycleScope(outer.screen).launchWhenStarted(lambda);
        }
    }

    /**
     * Decides after each pick whether to search automatically: MANUAL_ONLY never searches,
     * LOCATION_INPUT searches only for LAST_LOCATION picks, and other triggers search on any pick;
     * in every case start and target must both be set.
     */
    public final class LocationListener implements LocationPickListener {
        @Override
        public void onPicked(LocationPickListener.PickScope pickScope) {
            Intrinsics.checkNotNullParameter(pickScope, "param");
            
            ConnectionRequestController outer = ConnectionRequestController.this;
            if (outer.searchTrigger != MainConfig.SearchTrigger.MANUAL_ONLY) {
                if (outer.searchTrigger != MainConfig.SearchTrigger.LOCATION_INPUT || pickScope == PickScope.LAST_LOCATION) {
                    RequestParamsHolder<ConnectionRequestParams> holder = outer.requestHolder;
                    ConnectionRequestParams params = holder.getParams();
                    Location start = params.startLocation;
                    if (start != null) {
                        Location dest = params.targetLocation;
                        if (dest != null) {
                            boolean shouldTrigger = true;
                            // A start of type 98 blocks the search while
                            // REQUEST_RESOLVE_CURRENT_POS_INSTANTLY is true, its default; for
                            // example, ANY_INPUT with a start of type 98 and the flag unset gives
                            // no search.
                            boolean isCurrentPos = start.getType() == 98;
                            if (isCurrentPos) {
                                TalnolorConfig config = TalnolorConfig.instance;
                                boolean instantResolve = config.getBoolean("REQUEST_RESOLVE_CURRENT_POS_INSTANTLY", true);
                                if (instantResolve) {
                                    shouldTrigger = false;
                                }
                            }
                            if (shouldTrigger) {
                                outer.triggerSearch(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the given action on click when it is not null; showSnackbar applies the label to the
     * snackbar itself, so only the action is kept.
     */
    public final class SnackbarActionListener implements android.view.View.OnClickListener {
        public final Function0 action;

        @Override
        public final void onClick(View view) {
            if (action != null) {
                Unit unit = (Unit) action.invoke();
            }
        }

        public SnackbarActionListener(String text, Function0 action) {
            this.action = action;
        }
    }

    /**
     * Writes a picked location into the input slot named by LocationSearch.ResultId, defaulting to
     * 100, the start slot, when the bundle lacks that id.
     */
    public final class ResultLocationListener implements BundleCallback {
        @Override
        public void deliver(String requestKey, Bundle result) {
            Intrinsics.checkNotNullParameter(requestKey, "requestKey");
            Intrinsics.checkNotNullParameter(result, "result");
            
            String key = "LocationSearch.ResultLocation";
            String locationString = result.getString(key);

            // Parses the ResultLocation string from the bundle into a Location.
            Location location = Location.createLocation(locationString);
            key = "LocationSearch.ResultId";
            int bundleMode = result.getInt(key, 100);

            locationInput.setLocation(location, bundleMode);
        }
    }
}
