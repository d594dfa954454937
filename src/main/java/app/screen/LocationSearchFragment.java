/*
 * Drives a location search screen in which typed or spoken text feeds a search state, whose
 * suggestions, title and progress are observed into a list adapter. onAttach reads the
 * configuration and callback from the arguments and creates the adapter, onCreateView builds the
 * state and views, and setUpInputViews wires the text field. onStart and onStop attach and detach
 * the action-bar input and start or stop device location work. A picked entry goes through a
 * background location fetch, and possibly a verify screen or a history refresh, before
 * returnResult hands it back.
 */
package app.screen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.data.request.CancelableTask;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.request.LocationServiceRequest;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.AppUtils;

import app.ui.base.ScreenFragment;
import app.toolbar.ToolbarFactory.BackClickListener;
import app.navigation.TalnolorConfig;
import app.navigation.ActivityResultHost;
import app.net.PushManager;
import app.net.NetworkSession;
import app.net.DefaultNetworkSession;
import app.history.CacheManager;
import app.history.CacheEntry;
import app.history.HistoryList;
import app.history.HistoryUpdater;
import app.data.push.LocationMatch;
import app.request.LocationResolver;
import app.display.LocationFetcher;
import app.display.PermissionStates;
import app.display.BackgroundExecutor;
import app.permission.ContactsPermissionChecker;
import app.permission.ContactsRationaleDisplayer;
import app.permission.PermissionRationale;
import app.permission.PermissionRequester;
import app.permission.ManagedPermissions;
import app.coroutine.util.CoroutineUtils;
import app.locationsearch.LocationSearchConfig;
import app.locationsearch.LocationSearchCallback;
import app.locationsearch.LocationSearchAdapter;
import app.locationsearch.LocationSearchState;
import app.locationsearch.CombinedLocationSearchState;
import app.locationsearch.FullLocationSearchState;
import app.locationsearch.LocationSource;
import app.locationsearch.CurrentPositionUpdater;
import app.storage.ReminderMap;
import app.util.StringUtils;
import app.voice.VoiceResultListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

/**
 * Location picker screen. The chosen location, or none, is delivered through FragmentResultManager
 * under resultCallback.requestKey. It can also run as a dialog, in which case searchDialog is set.
 */
public class LocationSearchFragment extends ScreenFragment {
    public static final int DEFAULT_CODE = 0;
    /**
     * Separate input layout, used only when inputInActionBar is set outside dialog mode;
     * attachInputToActionBar moves it into the action bar, and onCreateView also looks here for
     * the progress view.
     */
    public ViewGroup inputContainer;
    public EditText inputField;
    public ImageButton clearButton;
    public ImageButton voiceButton;
    /**
     * True on tablets; it selects the app-bar style edit text and forces inputInActionBar off.
     */
    public boolean isWideScreen;
    /**
     * Set in onAttach on non-tablets when ENABLE_INPUT_IN_ACTIONBAR is on (default true); it gates
     * the attach in onStart and the detach in onStop.
     */
    public boolean inputInActionBar;
    /**
     * Replaced on every onCreateView; every query change and the current position are pushed into
     * it.
     */
    public LocationSearchState searchState;
    public LocationSearchConfig searchConfig;
    /**
     * Created once in onAttach and kept across view recreation, so a reused rootView keeps the
     * same list adapter.
     */
    public LocationSearchAdapter resultsAdapter;
    /**
     * Inflated on the first onCreateView and reused afterwards; also the anchor for snackbars and
     * keyboard hiding.
     */
    public ViewGroup rootView;
    public ManagedPermissions permissionChecker;
    public ManagedPermissions contactsPermissionChecker;
    /**
     * Last-known-location lookup started in onStart; DirectionLocationListener cancels it once a
     * live fix arrives.
     */
    public CancelableTask lastLocationTask;
    public boolean locationPermissionPending;
    /**
     * At most one background fetch is kept here: a new selection cancels the previous one, and
     * onPause cancels it too.
     */
    public LocationFetcher pendingLocationTask;
    public View progressView;
    /**
     * Handle returned by LocationService.bind, given back to release in stopLocationUpdates.
     */
    public int locationServiceBinding;
    /**
     * Non-null once onStart has set up direction tracking; stopLocationUpdates acts only when it
     * is set.
     */
    public LocationServiceRequest locationRequest;
    /**
     * Required argument. Its requestKey decides where returnResult delivers and whether the
     * history refresh runs, and its resultId goes into every result bundle.
     */
    public LocationSearchCallback resultCallback;
    public Dialog searchDialog;

    @Override
    public Dialog buildDialog(Bundle savedInstanceState) {

        Dialog dialog = super.buildDialog(savedInstanceState);
        // A non-null searchDialog makes onCreateView skip its own input setup and makes onStart clear
        // the window focus flags.
        searchDialog = dialog;
        return dialog;
    }

    /**
     * Builds a toolbar with a back button and no title that holds the location input layout; the
     * field and buttons in that layout are wired by setUpInputViews before the bar is returned.
     */
    @Override
    public View createToolbar() {

        Context context = getContext();

        Toolbar bar = (Toolbar) LayoutInflater.from(context).inflate(de.talnolor.android.screennavigation.R.layout.haf_app_toolbar, null);

        List<View> chain = new ArrayList<>();

        BackClickListener backClickListener = new BackClickListener(this);

        ViewGroup inputToolbar = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.haf_screen_location_search_input, bar, false);
        chain.add(inputToolbar);

        bar = (Toolbar) LayoutInflater.from(context).inflate(de.talnolor.android.screennavigation.R.layout.haf_app_toolbar, null);

        bar.setNavigationContentDescription(de.talnolor.android.screennavigation.R.string.haf_back);
        bar.setNavigationOnClickListener(backClickListener);
        bar.setTitle(null);
        // The input layout is added to the second, final toolbar inflation, so it ends up in the
        // returned bar.
        for (View v : chain) {
            bar.addView(v);
        }

        setUpInputViews(inputToolbar);

        return bar;
    }

    /**
     * Moves inputContainer into the action bar's custom view and toggles the two display flags in
     * opposite directions. The activity must be an androidx.appcompat.app.AppCompatActivity, and inputContainer must exist, which
     * holds only when inputInActionBar is set outside dialog mode.
     */
    public final void attachInputToActionBar(boolean attach) {

        androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        View customView = actionBar.getCustomView();
        // Re-parenting is skipped when the container already is the custom view, so repeated
        // onStart calls only flip the flags; otherwise the container is detached first, because a
        // view can have only one parent.
        if (customView != inputContainer) {
            if (inputContainer.getParent() != null) {
                ((ViewGroup) inputContainer.getParent()).removeView(inputContainer);
            }
            actionBar.setCustomView(inputContainer, new androidx.appcompat.app.ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (attach) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        else {
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * One-shot position request, skipped when LOCATION_SEARCH_WITH_POSITION is off (default on)
     * and repeated on each onResume. The fix goes to CurrentLocationListener, and the 10000 ms
     * timeout only reaches that listener's empty onTimeout.
     */
    public final void requestCurrentLocation() {

        if (!TalnolorConfig.instance.getBoolean("LOCATION_SEARCH_WITH_POSITION", true)) {
            return;
        }
        Context context = getContext();
        LocationServiceFactory.getLocationService(context).requestLocation(new LocationServiceRequest(new CurrentLocationListener())
                .setTimeout(10000L));
    }

    /**
     * Routes a picked location. One still to be refined opens LocationVerifyScreen, whose answer
     * comes back under the locSearchInternal key registered in onAttach. For stationFinderLocation
     * with HISTORY_EOS_UPDATE_LOCATION on, a location already in history is first re-resolved and
     * replaced by the refreshed entry. Type 98 needs location permission, or a snackbar is shown
     * and nothing is returned.
     */
    public final void onLocationSelected(Location location) {

        if (!location.isToRefine() && location.getType() != 98) {
            if ("stationFinderLocation".equals(resultCallback.requestKey)
                    && TalnolorConfig.instance.getBoolean("HISTORY_EOS_UPDATE_LOCATION", true)) {
                Context context = getContext();
                HistoryList<Location> history = CacheManager.getLocationHistory();
                if (history.get(location) != null) {
                    HashMap<String, Location> locations = new HashMap<>();
                    // The resolver returns its matches directly over a fresh session, and that
                    // session is disconnected right after.
                    NetworkSession session = PushManager.createSession(context);
                    locations.put(location.createKey(), location);
                    Vector<LocationMatch> matches = LocationResolver.resolve(context, locations, session, null);
                    ((DefaultNetworkSession) session).disconnect();
                    // With no matches, the history is left untouched and the original location
                    // object is returned.
                    if (matches.size() != 0) {
                        HistoryUpdater.update(HistoryUpdater.convert(matches), false);
                        CacheEntry<Location> entry = history.get(location);
                        // Re-read after the update so the caller gets the history's refreshed data
                        // rather than the object passed in.
                        location = entry != null ? entry.getData() : null;
                    }
                }
            }
        }
        else if (location.isToRefine()) {
            LocationVerifyScreen.show(getViewNavigator(), location, new LocationSearchCallback("locSearchInternal", null), 0);
            return;
        }
        // Only non-refined locations reach this check, and only type 98 among them is blocked
        // without location permission.
        if (!permissionChecker.areAllPermissionsGranted() && location.getType() == 98) {
            showPermissionSnackbar();
            return;
        }
        // The screen is hidden before the result is delivered.
        ScreenNavigation host = (ScreenNavigation) getViewNavigator();
        host.hide();
        returnResult(location);
    }

    /**
     * The bundle always carries resultId; the location string is added only for a non-null result,
     * so a null result sends resultId alone.
     */
    public final void returnResult(Location result) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("LocationSearch.ResultId", resultCallback.resultId);
        if (result != null) {
            bundle.putString("LocationSearch.ResultLocation", result.getLocationAsString());
        }
        FragmentResultManager fm = FragmentResultManager.INSTANCE;
        fm.deliverResult(resultCallback.requestKey, bundle);
    }

    /**
     * Long snackbar on rootView whose action is an OpenSettingsClickListener bound to this
     * fragment.
     */
    public final void showPermissionSnackbar() {

        Snackbar snackbar = CoroutineUtils.makeSnackbar(rootView, de.talnolor.common.R.string.haf_permission_location_snackbar, Snackbar.LENGTH_LONG);
        snackbar.setAction(de.talnolor.common.R.string.haf_permission_location_snackbar_action, new OpenSettingsClickListener(this));
        snackbar.show();
    }

    /**
     * Cancels the direction request and releases the binding taken in onStart. It does nothing
     * until onStart has set locationRequest, and it runs both from onStop and before onStart binds
     * again.
     */
    public final void stopLocationUpdates() {

        Context context = getContext();

        if (locationRequest != null) {
            LocationService locationService = LocationServiceFactory.getLocationService(context);
            locationService.cancelRequest(locationRequest);
            locationService.release(locationServiceBinding);
        }
    }

    /**
     * A missing or wrongly typed config falls back to a default LocationSearchConfig, but a
     * missing callback throws IllegalArgumentException. With no arguments bundle at all,
     * searchConfig stays unset unless an earlier attach set it, and the requireNonNull below then
     * throws.
     */
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {

            Serializable tempConfig = arguments.getSerializable("LocationSearchScreen.LocationSearchConfiguration");
            if (tempConfig instanceof LocationSearchConfig) {
                searchConfig = (LocationSearchConfig) tempConfig;
            }
            if (searchConfig == null) {
                searchConfig = new LocationSearchConfig();
            }

            Serializable callback = arguments.getSerializable("LocationSearch.LocationResult");
            if (!(callback instanceof LocationSearchCallback)) {
                throw new IllegalArgumentException("locationsearch did not receive a callback");
            }
            resultCallback = (LocationSearchCallback) callback;

        }

        // Built only on the first attach; later attaches keep it, so rebuilt views show the same
        // list.
        if (resultsAdapter == null) {
            resultsAdapter = new LocationSearchAdapter(context, searchConfig);
            resultsAdapter.selectionListener = new ResultSelectionHandler();
        }
        isWideScreen = AppUtils.isTablet;
        // Example: a tablet gives false, while a phone with the flag left at its default true
        // gives true.
        inputInActionBar = !isWideScreen && TalnolorConfig.instance.getBoolean("ENABLE_INPUT_IN_ACTIONBAR", true);
        if (isWideScreen) {
            setTitle(null);
        }
        // the search configuration is required from here on
        Objects.requireNonNull(searchConfig);
        FragmentResultManager fm = FragmentResultManager.INSTANCE;
        // Both listeners are registered against this fragment: one for the verify screen's answer
        // and one for camera input.
        fm.registerListener("locSearchInternal", this, new LocationSearchResultListener(this));
        fm.registerListener("LocationSearchScreen.locationCameraInput", this, new ScreenListener(this));
    }

    /**
     * Builds a fresh search state on every call, but inflates rootView only the first time; later
     * calls reuse it after detaching it from its old parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Context context = requireContext();
        permissionChecker = new LocationPermissionChecker(context);
        context = requireContext();
        contactsPermissionChecker = new ContactsPermissionChecker(context);
        context = getContext();
        boolean isNetworkAvailable = AppUtils.isNetworkAvailable(context);
        MainConfig mainConfig = TalnolorConfig.instance;
        if (!mainConfig.isUseOfflineData()) {
            mainConfig.isOfflineStationsOnly();
        }
        LocationSearchConfig config = searchConfig;
        // True only when none of the four hide flags is set; for example, hideHistory true with
        // the rest false gives false.
        boolean hasAllSources = !config.hideHistory && !config.hideCurrentLocation
                && !config.hideFavorites && !config.hideStations;
        String type = config.type;
        String title = config.title;
        boolean fullscreen = config.fullscreen;
        searchState = new CombinedLocationSearchState(context, isNetworkAvailable, false, hasAllSources, type, title, fullscreen);

        // Observed with the view lifecycle owner, so these observers end together with this view.
        searchState.getSuggestions().observe(getViewLifecycleOwner(), new LocationSuggestionsObserver(resultsAdapter));
        searchState.getTitle().observe(getViewLifecycleOwner(), new CharSequenceObserver(resultsAdapter));
        searchState.getProgress().observe(getViewLifecycleOwner(), new DelayedFlagObserver(this));

        // Keeps the already typed text when the view is recreated, and an unchanged initial text
        // counts as empty. For example, initialText "Main St" still in the field gives "", and a
        // null inputField on first creation also gives "".
        String query = inputField != null ? inputField.getText().toString() : "";

        if (query.equals(searchConfig.initialText)) {
            query = "";
        }
        searchState.setQuery(query);
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_location_search, container, false);
            RecyclerView results = rootView.findViewById(de.talnolor.common.R.id.list_location_results);
            results.setHasFixedSize(true);
            results.setAdapter(resultsAdapter);
            results.setOnTouchListener(new HideKeyboardTouchListener());
            progressView = rootView.findViewById(de.talnolor.common.R.id.progress_location_loading);
            // Falls back to inputContainer when rootView's layout has no progress view.
            if (progressView == null) {
                progressView = inputContainer.findViewById(de.talnolor.common.R.id.progress_location_loading);
            }

            if (searchDialog != null) {
                // Stretches the content to the largest height the dialog window allows.
                rootView.setMinimumHeight(Integer.MAX_VALUE);
            }
            else {

                ViewGroup inputContainer = rootView;
                // In action-bar mode the input stays in its own layout for attachInputToActionBar;
                // otherwise the input stub inside rootView is inflated and wired in place.
                if (inputInActionBar) {
                    inputContainer = (ViewGroup) inflater.inflate(R.layout.haf_screen_location_search_input, null);
                    this.inputContainer = inputContainer;
                }
                else {
                    View stub = rootView.findViewById(de.talnolor.common.R.id.stub_location_input);
                    if (stub instanceof ViewStub) {
                        ((ViewStub) stub).setLayoutResource(R.layout.haf_screen_location_search_input);
                        ((ViewStub) stub).inflate();
                    }
                }
                setUpInputViews(inputContainer);
            }

        }
        else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }

    /**
     * Inflates the edit text stub inside the given container, using the app-bar style on tablets
     * or in the action bar and the on-screen style otherwise, then wires the field and the
     * optional clear and voice buttons. A ViewStub inflates only once, so a given container can be
     * set up once.
     */
    public final void setUpInputViews(ViewGroup rootView) {

        ViewStub location_edittext_stub = rootView.findViewById(de.talnolor.common.R.id.stub_location_edittext);
        location_edittext_stub.setLayoutResource(isWideScreen || inputInActionBar
                ? R.layout.haf_screen_location_search_edittext_appbar
                : R.layout.haf_screen_location_search_edittext_onscreen);
        location_edittext_stub.inflate();

        inputField = rootView.findViewById(de.talnolor.common.R.id.input_location_name);
        if (searchConfig.initialText != null) {
            inputField.setText(searchConfig.initialText);
            // select the whole initial text
            inputField.setSelection(0, searchConfig.initialText.length());
        }
        if (searchConfig.hint != null) {
            inputField.setHint(searchConfig.hint);
        }
        // Both watchers fire on every edit, including setText from clear and voice input. The
        // first updates the search query and the adapter, and the second refreshes the speech
        // button.
        inputField.addTextChangedListener(new InputTextWatcher());
        inputField.addTextChangedListener(new ResultsRefreshWatcher());
        inputField.setOnEditorActionListener(new SubmitActionListener());
        if (inputField != null) {
            // GO when Enter submits the typed text as the result, SEARCH otherwise;
            // SubmitActionListener checks the same flag.
            inputField.setImeOptions(searchConfig.submitOnEnter ? EditorInfo.IME_ACTION_GO : EditorInfo.IME_ACTION_SEARCH);
        }
        clearButton = rootView.findViewById(de.talnolor.common.R.id.button_location_clear);
        if (clearButton != null) {
            clearButton.setOnClickListener(new ClearTextClickListener());
        }

        voiceButton = rootView.findViewById(de.talnolor.common.R.id.button_location_voice);
        if (voiceButton != null) {
            voiceButton.setOnClickListener(new VoiceInputClickListener());
        }
    }

    /**
     * Hides the keyboard and cancels any running selection fetch when the screen pauses.
     */
    @Override
    public void onPause() {

        super.onPause();

        AppUtils.hideKeyboard(getContext(), rootView);
        if (pendingLocationTask != null) {
            pendingLocationTask.cancel();
        }
    }

    /**
     * Relies on inputField having been set by setUpInputViews.
     */
    @Override
    public void onResume() {

        super.onResume();

        Webbug.trackScreen(getActivity(), "locationsearch-main");

        String query = inputField.getText().toString().trim();
        // Whitespace-only input such as "  " counts as empty and clears both the state query and
        // the adapter query.
        if (query.length() == 0) {
            searchState.setQuery("");
            resultsAdapter.query = "";
        }

        requestCurrentLocation();

        ReminderMap storage = (ReminderMap) PushManager.getSharedStorage("locationsearchscreenstore");
        // The prompt appears at most once per storage, because the marker is written before the
        // grant check; a visit with permission already granted uses it up as well.
        if (!storage.preferences.contains("shownpermissiondialog") && TalnolorConfig.instance.getBoolean("LOCATION_SEARCH_WITH_POSITION", true)) {
            StringUtils.putString(storage.preferences, "shownpermissiondialog", "1");
            if (!permissionChecker.areAllPermissionsGranted()) {
                PermissionRequester requester = new PermissionRequester(this, permissionChecker,
                        new PermissionRationale(getContext()), new OptionsStateListener(this));
                requester.request();
            }
        }
    }

    @Override
    public void onStart() {

        super.onStart();

        // Clearing these flags lets the dialog window take focus and show the soft keyboard for
        // the input field.
        if (searchDialog != null && searchDialog.getWindow() != null) {
            searchDialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        // Paired with the detach in onStop.
        if (inputInActionBar) {
            attachInputToActionBar(true);
        }

        AppUtils.runOnUiThread(new SpeechSearchButtonUpdater(this));

        if (inputField.isEnabled()) {
            // Focus is posted on the field 200 ms later through FocusInputRunnable, and only while
            // the field is enabled.
            inputField.postDelayed(new FocusInputRunnable(this), 200);
        }

        // Direction tracking runs only when LOCATION_DIRECTION_SHOW is on (default off) and
        // location permission is granted. Any earlier request and binding are released first, so
        // repeated onStart calls do not stack bindings.
        if (TalnolorConfig.instance.getBoolean("LOCATION_DIRECTION_SHOW", false)) {
            Context context = getContext();
            if (permissionChecker.areAllPermissionsGranted()) {
                stopLocationUpdates();

                LocationService locationService = LocationServiceFactory.getLocationService(context);
                locationServiceBinding = locationService.bind();
                // Stored with a 30000 ms interval so stopLocationUpdates can cancel it; the last
                // known location is then requested through NearbyLocationCallback.
                locationRequest = new LocationServiceRequest(new DirectionLocationListener())
                        .setInterval(30000);
                lastLocationTask = locationService.getLastLocation(new NearbyLocationCallback(this, locationService));
            }
        }
        boolean requestContactsPermission;
        LocationSearchState state2 = searchState;
        // Parsed as Full || (Combined && has CONTACTS): a full state always asks, and a combined
        // state asks only when it has a contacts source.
        requestContactsPermission = state2 instanceof FullLocationSearchState || state2 instanceof CombinedLocationSearchState
                && ((CombinedLocationSearchState) state2).sources.containsKey(LocationSource.Type.CONTACTS);
        if (requestContactsPermission) {
            Context context = requireContext();
            String[] perms = PermissionStates.PERMISSIONS;
            PackageInfo info = null;
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            try {
                info = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            }
            catch (PackageManager.NameNotFoundException ignored) {
            }
            // Asks only when the app declares READ_CONTACTS and does not hold it; a failed package
            // lookup counts as not declared.
            boolean b1 = info != null ? PermissionStates.isPermissionRequested(info, Manifest.permission.READ_CONTACTS) : false;
            if (b1 && !AppUtils.hasPermission(requireContext(), "android.permission.READ_CONTACTS")) {
                ContactsRationaleDisplayer rationale = new ContactsRationaleDisplayer(requireActivity());
                ReminderMap firstStart = (ReminderMap) PushManager.getSharedStorage("firststart");
                // Assignment, not comparison: rationaleShown is true only on the first such visit,
                // while the marker is missing, and the marker is then written so later visits get
                // false.
                if (rationale.rationaleShown = !firstStart.preferences.contains("contacts_permission_in_location_screen")) {
                    StringUtils.putString(firstStart.preferences, "contacts_permission_in_location_screen", "1");
                }
                PermissionRequester requester = new PermissionRequester(this, contactsPermissionChecker, rationale, null);
                requester.request();
            }
        }
    }

    @Override
    public void onStop() {

        super.onStop();
        if (inputInActionBar) {
            attachInputToActionBar(false);
        }
        stopLocationUpdates();
    }

    @Override
    public boolean isBackEnabled() {

        return true;
    }

    /**
     * Returns false, so the touch is not consumed and the list still handles it.
     */
    public class HideKeyboardTouchListener implements View.OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            AppUtils.hideKeyboard(getContext(), rootView);
            return false;
        }
    }

    /**
     * A live fix cancels the pending last-location lookup and posts the point to the adapter on
     * the UI thread; timeouts and errors are ignored.
     */
    public class DirectionLocationListener implements ILocationServiceListener {

        @Override
        public void onLocationFound(GeoPositioning geoPositioning) {

            if (lastLocationTask != null) {
                lastLocationTask.cancel();
            }
            LocationSearchAdapter adapter = resultsAdapter;
            GeoPoint location = geoPositioning.getPoint();
            AppUtils.runOnUiThread(new CurrentPositionUpdater(adapter, location));
        }

        @Override
        public void onTimeout() {

        }

        @Override
        public void onError(ILocationServiceListener.ErrorType errorType) {

        }
    }

    /**
     * When location permission is granted, each tap on a result runs a LocationFetcher on the
     * background executor, and the selected result and its type go to LocationResultCallback.
     * Without permission, only the snackbar appears.
     */
    public class ResultSelectionHandler implements LocationSearchAdapter.SelectionListener {
        public final LocationSearchFragment outer = LocationSearchFragment.this;

        @Override
        public final void onResultSelected(Location result, int type) {

            if (permissionChecker.areAllPermissionsGranted()) {
                // Cancelling first keeps a single fetch in flight.
                if (pendingLocationTask != null) {
                    pendingLocationTask.cancel();
                }
                pendingLocationTask = new LocationFetcher(getActivity(), LocationSearchFragment.this, null, new LocationResultCallback(this, result, type), 0);
                pendingLocationTask.showPermissionError = true;
                pendingLocationTask.permissionGranted = false;
                BackgroundExecutor.EXECUTOR.execute(pendingLocationTask);
            }
            else {
                showPermissionSnackbar();
            }
        }
    }

    /**
     * Handles IME actions and hardware Enter, where event is null for soft keyboard actions. With
     * submitOnEnter, non-empty text is returned as a new Location flagged to refine, empty text
     * returns null, and the screen is then hidden. Always returns true, so the action is consumed
     * even when nothing is submitted.
     */
    public class SubmitActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            AppUtils.hideKeyboard(getContext(), rootView);

            if (searchConfig.submitOnEnter && (event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                Location result = null;
                String name = inputField.getText().toString();
                if (name.length() != 0) {
                    result = new Location(name);
                    result.setRefine(true);
                }
                returnResult(result);
                ((ScreenNavigation) getViewNavigator()).hide();
            }
            return true;
        }
    }

    /**
     * Stores each fix from requestCurrentLocation in searchState; a timeout or an error leaves the
     * previous position unchanged.
     */
    public class CurrentLocationListener implements ILocationServiceListener {

        @Override
        public void onLocationFound(GeoPositioning geoPositioning) {

            searchState.setCurrentPosition(geoPositioning.getPoint());
        }

        @Override
        public void onTimeout() {

        }

        @Override
        public void onError(ILocationServiceListener.ErrorType errorType) {

        }
    }

    /**
     * Keeps searchState and the adapter's query field in step with every edit.
     */
    public class InputTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String query = s.toString();
            searchState.setQuery(query);
            resultsAdapter.query = query;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Setting empty text fires both watchers, which resets the query.
     */
    public class ClearTextClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            inputField.setText("");
        }
    }

    /**
     * The result handler is registered before the speech activity starts, so the reply to request
     * code 9022 finds it.
     */
    public class VoiceInputClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            activityResultListeners.add(new VoiceResultHandler(LocationSearchFragment.this));
            startActivityForResult(AppUtils.createSpeechIntent("web_search"), 9022);
        }
    }

    /**
     * Writes the recognised text into the field; through the watchers, that text becomes the new
     * query.
     */
    public class VoiceResultHandler extends VoiceResultListener {

        public VoiceResultHandler(ActivityResultHost host) {

            super(host);
        }

        @Override
        public void onVoiceTextReceived(String voiceText) {

            inputField.setText(voiceText);
        }
    }

    /**
     * Re-evaluates the speech button on every edit through SpeechSearchButtonUpdater on the UI
     * thread.
     */
    public class ResultsRefreshWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            AppUtils.runOnUiThread(new SpeechSearchButtonUpdater(LocationSearchFragment.this));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
