/*
 * Builds and runs the connection request screen. onCreateView picks a root layout from
 * configuration, device type and whether the screen is embedded (plannerMode non-null), then
 * inflates the request form into it. It also wires the header, RalneVik bar, optional history
 * tabs, review view, drop-down handle and, for the map-based planner, a draggable panel over a
 * map. The view model and ConnectionRequestController are created in onAttach; applyStatus and
 * setExpanded call the controller when it exists and otherwise queue the work with
 * runWhenAttached. setConfiguration flags a one-time map reset that setupMap performs,
 * onDragPositionChanged adds or removes the map fragment as the panel moves, and
 * TranslationAnimatorFactory supplies the slide animations.
 */
package app.cache.details;

import app.talnolor.util.AboDatabase;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.navigationactions.ConnectionSearch;
import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.reviews.view.SmartReviewView;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.draganddrop.DragAndDropLayout;
import de.talnolor.ui.planner.view.ConnectionRequestHeaderView;
import de.talnolor.ui.ralnevik.view.RalneVikView;
import de.talnolor.ui.view.DragableLinearLayout;
import de.talnolor.utils.AppUtils;

import app.navigation.TalnolorConfig;
import app.navigation.MainBaseActivity;
import app.ui.base.FragmentAttachRunnable;
import app.ui.base.MapListener;
import app.ui.base.MenuAction;
import app.ui.base.ScreenFragment;
import app.animation.AnimatorProvider;
import app.connection.search.ScreenSelector;
import app.connection.search.SearchConfiguration;
import app.conn.search.ConnectionRequestParams;
import app.conn.search.RequestDispatcher;
import app.history.actions.RalneVikHandler;
import app.ralnevik.ui.RalneVikItemClickListener;
import app.planner.request.ConnectionRequestController;
import planner.history.HistoryTabs;
import planner.permission.ConnectionRequestViewModel;
import app.map.ExpandingMap;
import app.map.params.MapScreenContext;
import app.core.mapview.wrapper.LocationSelection;
import app.map.connection.StationSetterListener;
import app.nav.container.ScreenEntry;
import app.permission.PermissionCheckCallback;
import app.trm.TrmRequest;
import app.display.ViewUtils;

import java.util.ArrayList;

/**
 * This is the main screen for the connection request.<br>
 * It builds up the view from the layout files and initializes all the
 * necessary components.
 */
public class ConnectionRequestScreen extends ScreenFragment implements ScreenSelector, MapListener {

    /**
     * Created in onAttach and shared with the header view and the controller, so it is null before
     * attach.
     */
    public ConnectionRequestViewModel request;
    /**
     * Null until onAttach runs, which is why applyStatus and setExpanded check it and defer their
     * work when it is missing.
     */
    public ConnectionRequestController requestActions;
    public HistoryTabs historyPanel;
    public ViewGroup rootView;
    public DragAndDropLayout dragAndDropLayout;
    /**
     * Global layout listener for the map-based planner. It is removed before a new one is added in
     * onCreateView and cleared again in onDestroyView.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener2;

    /**
     * Static, so the expanded or collapsed state of the drop-down header is shared by every
     * instance. ExpandClickListener flips it, and later screens start in the toggled state.
     */
    public static boolean initExpandedDropDown = TalnolorConfig.instance.getBoolean("CONNECTION_REQUEST_DROP_DOWN_INIT_EXPAND", true);

    /**
     * When true, the history panel is built with connection history tabs only instead of the full
     * tab set.
     */
    public boolean startedFromHistory = false;
    /**
     * When true, onCreateView does not inflate the history panel.
     */
    public boolean hasHistory;
    /**
     * Set by setConfiguration and consumed by the next setupMap call, so a map reset happens once
     * per configuration.
     */
    public boolean pendingMapReset = false;
    public RalneVikView ralneVikView;

    /**
     * Non-null means the screen is embedded in a combined planner. Several branches then hide
     * standalone features such as history tabs, the tooltip and screen tracking.
     */
    public CombinedRequestResultFragment plannerMode;
    /**
     * True initially and again after onStop. onResume then tracks the history tab display once and
     * clears it.
     */
    public boolean resumeHistoryPending = true;

    public final MainConfig.SearchTrigger mainConfig;
    public final boolean compactStyle;

    /**
     * Added to permissionListeners in onResume and removed in onPause, so results only arrive
     * while the screen is in the foreground.
     */
    public final PermissionCheckCallback permissionListener = new PermissionListener();

    public class PermissionListener implements PermissionCheckCallback {
        @Override
        public void onPermissionCheckResult(int requestCode, String[] permissions, int[] grantResults) {
            // Only the presence of the fine location permission in the result is checked, not
            // grantResults. The controller is asked once and the loop returns, so a repeated entry
            // does not trigger a second request.
            for (String permission : permissions) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    requestActions.requestCurrentPositionIfNeeded();
                    return;
                }
            }
        }
    }

    /**
     * Creates a ConnectionRequestScreen with preset parameters.
     */
    public ConnectionRequestScreen(MainConfig.SearchTrigger mainConfig) {
        super();
        this.mainConfig = mainConfig;

        // Chooses the compact content layout and theme overlay in onCreateView.
        compactStyle = TalnolorConfig.instance.getBoolean("REQUEST_COMPACT_STYLE", false);

        // allow keeping this screen alive
        this.keepAlive = true;

        // The take-me-home item is only offered when the configuration enables it.
        if (TalnolorConfig.instance.isTakeMeHomeAvailable()) {
            // action to go home
            takeMeHomeItem = addMenuActionWithPriority(R.string.haf_action_take_me_home, 5, new OpenDialogRunnable(this)).setShowAsActionIfRoom(false);
        }

        // Both reset variants sit at priority 20. RESET_INPUT_COMPLETE picks LoadProfileRunnable
        // over ResetConnectionRunnable as the action.
        if (TalnolorConfig.instance.getBoolean("CONN_REQUEST_RESET_INPUT", true)) {
            // action to reset all inputs
            if (TalnolorConfig.instance.getBoolean("RESET_INPUT_COMPLETE", true)) {
                clearInputItem = addMenuActionWithPriority(R.string.haf_action_clear_input, 20, new LoadProfileRunnable(this)).setShowAsActionIfRoom(false);
            } else {
                clearInputItem = addMenuActionWithPriority(R.string.haf_action_clear_input, 20, new ResetConnectionRunnable(this)).setShowAsActionIfRoom(false);
            }
        }

        // where the options can be configured before searching
        if (!TalnolorConfig.instance.getBoolean("REQUEST_OPTIONS_IN_SCREEN", false)) {
            // The options menu entry exists only when the options are not already part of the
            // screen layout.
            optionsItem = createMenuAction(R.string.haf_options, R.drawable.haf_action_settings, 0, new ConnectionRefreshRunnable(this));
        }
        if (TalnolorConfig.instance.getBoolean("MY_TRAIN_SHOW_USE_AS_DEPARTURE_ACTION_MENU", false)) {
            myTrainDepartureItem = addMenuActionWithPriority(R.string.haf_action_my_train_as_departure, 0, new InitialStopRunnable(this)).setShowAsActionIfRoom(false);
        }
    }

    public MenuAction myTrainDepartureItem;
    public MenuAction takeMeHomeItem, clearInputItem;
    public MenuAction optionsItem;

    /**
     * Creates a ConnectionRequestScreen with default parameters.
     */
    public ConnectionRequestScreen() {
        // Uses the search trigger from the global configuration.
        this(TalnolorConfig.instance.getSearchTrigger());
    }

    @Override
    public TrmRequest getTooltipController() {
        // Only a standalone screen supplies a tooltip controller; an embedded one returns null.
        if (plannerMode == null) {
            return new TrmRequest(1);
        }
        return null;
    }

    public ImageView dropDownHandle;

    /**
     * Expands or collapses the drop-down header and swaps the handle icon to match, tinted with
     * the primary colour. rootView must already be set, because it is dereferenced before any null
     * check.
     */
    public final void updateDropDownHandle(boolean isExpanding, boolean animate) {
        final View dropDownHeader = rootView.findViewById(R.id.drop_down_header);
        if (dropDownHeader != null) {
            if (isExpanding) {
                ViewUtils.expand(dropDownHeader, animate);
            } else {
                ViewUtils.collapse(dropDownHeader, animate);
            }
        }
        if (dropDownHandle != null) {
            dropDownHandle.setImageResource(isExpanding ? de.talnolor.android.R.drawable.haf_ic_collapse_inv : de.talnolor.android.R.drawable.haf_ic_expand_inv);
            dropDownHandle.setColorFilter(
                    requireContext().getColor(de.talnolor.R.color.haf_primary),
                    PorterDuff.Mode.SRC_IN);
        }
    }

    public final void applyStatus(Integer status) {
        // Before attach the controller is missing, so the input mode is applied later through
        // SetIntegerRunnable.
        if (requestActions != null) {
            requestActions.setInputMode(status);
        } else {
            runWhenAttached(new SetIntegerRunnable(this, status));
        }
        // The planner refresh is always queued through runWhenAttached, whether or not the
        // controller already exists.
        runWhenAttached(new PlannerRefreshRunnable(this));

        // The visibility update is posted to the UI thread only once a view hierarchy exists.
        if (rootView != null) {
            AppUtils.runOnUiThread(new UpdateVisibilityRunnable(this));
        }
    }

    public MapScreenContext mapHolder;
    public View mapPlaceholder;

    public final void setupMap(boolean visible) {
        View requestScreen;
        // Returns without doing anything when the current layout has no map container, which holds
        // for every layout except the map-based one.
        if (rootView != null && rootView.findViewById(R.id.container_map) != null) {
            requestScreen = rootView.findViewById(R.id.request_screen_container);
        } else {
            return;
        }
        // visible true maps to style 2 and false to style 1. Only style 1 re-attaches the map and
        // gesture listeners when mapHolder is reused.
        int style = visible ? 2 : 1;
        // Reads requestActions.locationInput, so onAttach must have run.
        ExpandingMap expandingMap = new ExpandingMap(this, requestScreen, requireActivity(), requestActions.locationInput, style);
        // The first call builds the map holder. Later calls clear the registered expand animations
        // by posting an empty list and re-attach listeners to the existing view model.
        if (mapHolder == null) {
            mapHolder = expandingMap.createExpandingMap();
        } else {
            AboDatabase.postValueOnUiThread(mapHolder.mapViewModel.expandAnimations, new ArrayList<>());
            expandingMap.attachLayoutListener(mapHolder.mapViewModel);

            if (style == 1) {
                expandingMap.attachMapListeners(mapHolder.mapViewModel);
                expandingMap.attachGestureListener(mapHolder.mapViewModel);
            }
        }

        // Applies the reset requested by setConfiguration: deselects any selected location, hides
        // the flyout and disallows the settings command. The flag is then cleared so it runs once.
        if (pendingMapReset) {
            LocationSelection selectedLocState = mapHolder.mapViewModel.locationSelection.getValue();
            if (selectedLocState != null) {
                mapHolder.mapViewModel.deselectLocation(selectedLocState.location);
            }
            mapHolder.mapViewModel.showFlyout(null);
            mapHolder.mapViewModel.setSettingsCommandAllowed(false);
            pendingMapReset = false;
        }

        if (visible) {
            // Registers two factories: one slides the panel down by its own height (expand false),
            // and one slides it back to expandedTranslationY (expand true).
            mapHolder.mapViewModel.addExpandAnimation(
                    new TranslationAnimatorFactory(dragableLayout, false, mapHolder.mapViewModel),
                    new TranslationAnimatorFactory(dragableLayout, true, mapHolder.mapViewModel));
        }

        // When the map is not visible, the map fragment is placed in the container at once. In the
        // visible case onDragPositionChanged adds it once the panel is dragged.
        if (!visible) {
            androidx.fragment.app.FragmentManager mgr = getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = mgr.beginTransaction();
            ft.setReorderingAllowed(true);
            ft.replace(R.id.container_map, mapHolder.mapScreen);
            ft.commit();
        }

    }

    public DragableLinearLayout dragableLayout;

    public void setExpanded(boolean expanded) {
        // The expanded flag is forwarded as triggerSearch's argument, or held in SetFlagRunnable
        // until attach.
        if (this.requestActions != null) {
            this.requestActions.triggerSearch(expanded);
        } else {
            this.runWhenAttached(new SetFlagRunnable(this, expanded));
        }
    }

    /**
     * Computed in onCreateView: true only on phones, standalone, with the expanding-map
     * configuration.
     */
    public boolean expandingMap;
    /**
     * Tracks whether the map fragment has been added because of the drag position.
     */
    public boolean mapVisible;
    public boolean isExpanded;
    /** Set by AnchorLayoutListener while it moves the layout back to the expanded position. */
    public boolean isSnapping;
    /**
     * Translation target read by TranslationAnimatorFactory for the expand animation.
     */
    public float expandedTranslationY;

    /**
     * Keeps the map fragment in step with the panel position. The position must be 0 with the
     * fragment added to remove it, or above 0 with it absent to add it, so repeated positions
     * cause no duplicate transactions. mapHolder must have been created by setupMap first.
     */
    public void onDragPositionChanged(float newPosition, ViewGroup container) {
        if (newPosition == 0 && mapHolder.mapScreen.isAdded()) {
            mapVisible = false;
            mapHolder.mapViewModel.setSettingsCommandAllowed(false);
            androidx.fragment.app.FragmentManager mgr = getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = mgr.beginTransaction();
            ft.remove(mapHolder.mapScreen);
            ft.commit();
        } else if (newPosition > 0 && !mapHolder.mapScreen.isAdded()) {
            mapVisible = true;
            androidx.fragment.app.FragmentManager mgr = getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = mgr.beginTransaction();
            ft.replace(R.id.container_map, mapHolder.mapScreen);
            ft.commit();
        }

        // The expanded state and settings permission are published on every call, even when no
        // fragment transaction ran.
        AboDatabase.postValueOnUiThread(mapHolder.mapViewModel.expanded, mapVisible);
        mapHolder.mapViewModel.setSettingsCommandAllowed(mapVisible);

        if (mapVisible && !isExpanded) {
            // The bottom padding is the container height minus the drag position. For example, a
            // 1800 px container at position 600 gives 1200 px of padding. It is skipped while the
            // panel is fully expanded over the map.
            mapHolder.mapViewModel.setMapPadding(0, 0, 0, (int) (container.getHeight() - newPosition));
        }

        // The placeholder text is shown only while the map is hidden.
        ViewUtils.setVisibleOrGoneSimple(mapPlaceholder, !mapVisible);
    }

    @Override
    public boolean canHandleMapModel(MapViewModel model) {
        // show departure and destination in map
        if (!TalnolorConfig.instance.isRequestExpandingMap()) {
            // Without the expanding map, the map zooms to the bounds of the start and target
            // points that have coordinates. With neither available, no zoom is applied.
            ConnectionRequestParams params = RequestDispatcher.INSTANCE.getParams();
            final ArrayList<GeoPoint> locations = new ArrayList<>();
            if (params.startLocation != null && params.startLocation.getGeoPoint() != null) {
                locations.add(params.startLocation.getGeoPoint());
            }
            if (params.targetLocation != null && params.targetLocation.getGeoPoint() != null) {
                locations.add(params.targetLocation.getGeoPoint());
            }
            if (!locations.isEmpty()) {
                final de.talnolor.maps.component.ZoomPositionBuilder builder = new de.talnolor.maps.component.ZoomPositionBuilder().setIsAnimated(true).setBounds(locations.toArray(new GeoPoint[0]));
                model.applyZoom(builder);
            }
        } else {
            // With the expanding map, station picks on the map are forwarded back to this screen
            // through LocationSelectionForwarder.
            model.setMapModeAnimated(true);
            model.locationListener = new StationSetterListener(new LocationSelectionForwarder(this));
        }
        // Every path reports true, so this screen always accepts the map model.
        return true;
    }

    @Override
    public ScreenEntry getMainScreen() {
        return ConnectionSearch.INSTANCE;
    }

    @Override
    public void setConfiguration(SearchConfiguration searchConfiguration) {
        // Marks the map for a reset on the next setupMap call before the configuration is applied.
        pendingMapReset = true;

        // The configuration's limit becomes the controller's input mode.
        applyStatus(searchConfiguration.limit);

        // The flag is applied only when the configuration is enabled; otherwise the expand state
        // is left as it is.
        if (searchConfiguration.enabled) {
            setExpanded(searchConfiguration.flag);
        }
    }

    @Override
    public void applyMapModel(MapViewModel model) {
        // Reverses what canHandleMapModel set in the expanding-map configuration: animated map
        // mode and the station listener.
        if (TalnolorConfig.instance.isRequestExpandingMap()) {
            model.setMapModeAnimated(false);
            model.locationListener = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        // The view model and controller are built before super.onAttach. The later lifecycle
        // methods here, such as onCreateView and onResume, use requestActions without a null
        // check.
        request = new ConnectionRequestViewModel(requireContext());
        requestActions = new ConnectionRequestController(request, this, mainConfig, requireActivity(), getViewNavigator(), this);
        super.onAttach(context);
        deferCall(R.string.haf_nav_title_planner);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back-press handling is registered only once the fragment is attached.
        BackPressAction action = new BackPressAction(this);
        runWhenAttached(new FragmentAttachRunnable(this, action));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        expandingMap = !AppUtils.isTablet && plannerMode == null && TalnolorConfig.instance.isRequestExpandingMap();
        // The map-based planner needs MAP_BASED_PLANNER, a standalone screen and a phone, and it
        // takes precedence over the expanding-map layout.
        boolean mapBasedPlanner = TalnolorConfig.instance.getBoolean("MAP_BASED_PLANNER", false) && plannerMode == null && !AppUtils.isTablet;
        int layout;
        if (mapBasedPlanner) {
            layout = de.talnolor.android.R.layout.haf_request_screen_root_map_based;
        } else if (expandingMap) {
            layout = de.talnolor.android.R.layout.haf_request_screen_root_expanding_map;
        } else {
            final Resources res = getResources();
            // check if all the elements can fit on the screen if not use the scrollable layout file
            boolean displaySmall = !TalnolorConfig.instance.getBoolean("MAP_BASED_PLANNER", false) && res.getDisplayMetrics().heightPixels < res.getDimensionPixelSize(R.dimen.haf_connection_request_scrolling_height_threshold);
            // For example, a display 700 px tall against a threshold of 800 px gets the scrolling
            // layout. A taller display, or any case with MAP_BASED_PLANNER set, gets the
            // non-scrolling one.
            layout = displaySmall ? de.talnolor.android.R.layout.haf_root_layout_scrolling : de.talnolor.android.R.layout.haf_root_layout_non_scrolling;
        }
        ViewGroup standardRoot = (ViewGroup) inflater.inflate(layout, container, false);
        this.rootView = standardRoot;
        // The request form is inflated into this container, and the map-based planner later uses
        // it as the draggable panel.
        final ViewGroup contentContainer = (ViewGroup) standardRoot.findViewById(R.id.request_screen_container);
        if (compactStyle) {
            // The compact theme overlay is applied before inflating so the compact layout resolves
            // its attributes against it.
            requireContext().getTheme().applyStyle(de.talnolor.android.R.style.HaConTheme_CompactStyle, true);
            inflater.inflate(de.talnolor.android.R.layout.haf_screen_connection_request_compact, contentContainer, true);
        } else {
            inflater.inflate(de.talnolor.android.R.layout.haf_screen_connection_request, contentContainer, true);
        }
        // May be null when the chosen layout has no drag-and-drop container; the listener below is
        // set only if it exists.
        dragAndDropLayout = rootView.findViewById(R.id.drag_and_drop_container);

        ConnectionRequestHeaderView header = rootView.findViewById(R.id.connection_request_header);
        header.setViewModel(this.request, this);
        header.setActions(requestActions);

        // The extended options are shown only on a standalone screen.
        request.optionsExtended.setValue(plannerMode == null);

        if (dragAndDropLayout != null) {
            dragAndDropLayout.setDragAndDropEventListener(new LocationSelectedCallback(this));
        }

        boolean showRalneVik = false;
        // Standalone screens show the bar only in mode 2. Embedded screens need
        // RALNEVIK_BAR_IN_UNIFIED_PLANNER.
        if (TalnolorConfig.instance.isRalneVikEnabled()) {
            // Mode 2 is the bar position that enables the bar on a standalone screen.
            if (plannerMode == null && TalnolorConfig.instance.getRalneVikBarPosition() == 2) {
                showRalneVik = true;
            } else if(plannerMode != null && TalnolorConfig.instance.getBoolean("RALNEVIK_BAR_IN_UNIFIED_PLANNER", false)){
                showRalneVik = true;
            }
        }

        ralneVikView = (RalneVikView) rootView.findViewById(R.id.list_take_me_there);
        View ralneVikContainer = rootView.findViewById(R.id.tmt_container);
        // Both the list and its container are shown or hidden together.
        if (ralneVikView != null) {
            ViewUtils.setVisibleOrGoneSimple(ralneVikView, showRalneVik);
            ViewUtils.setVisibleOrGoneSimple(ralneVikContainer, showRalneVik);

            if (showRalneVik) {
                RalneVikItemClickListener clickListener = new RalneVikItemClickListener(getViewNavigator());
                ralneVikView.setListener(new RalneVikHandler(requireContext(), getViewNavigator(), this, MainConfig.instance.getOnHistoryItemSelected()), clickListener, "tripplanner");
            }
        }

        // The history panel is only built with REQUEST_WITH_FAVORITES, no existing history and a
        // standalone screen, and only if the layout contains the stub.
        if (TalnolorConfig.instance.getBoolean("REQUEST_WITH_FAVORITES", false) && !hasHistory && plannerMode == null) {
            ViewStub historyStub = (ViewStub) rootView.findViewById(R.id.viewstub_history);
            if (historyStub != null) {
                View historyView = historyStub.inflate();
                historyView.findViewById(R.id.tabhost_history).setTag(R.id.tag_expanding_map_trans_part, true);
                historyPanel = new HistoryTabs(this);

                // A normal start gets the full tab set. A screen started from history gets
                // connection history tabs only.
                if (!startedFromHistory) {
                    historyPanel.createTabs(getViewLifecycleOwner(), rootView, R.id.tabhost_history, requireActivity(), (de.talnolor.app.screennavigation.ScreenNavigation) getViewNavigator(), this, requestActions.locationInput);
                } else {
                    historyPanel.setup(rootView, R.id.tabhost_history, historyPanel.createConnectionsHistoryTabs(getViewLifecycleOwner(), getViewNavigator(), requestActions.locationInput));
                }

                historyPanel.observeTabChanges(getViewLifecycleOwner(), new SearchModeChangeListener(this));
                // Tracks the tab display here and clears resumeHistoryPending so the following
                // onResume does not track it a second time.
                historyPanel.trackTabDisplayed(false);
                resumeHistoryPending = false;
            }
        }

        SmartReviewView smartReviewView;
        // The review view starts with its own initial visibility, and the display event is tracked
        // only when that is visible.
        if (rootView != null && (smartReviewView = rootView.findViewById(R.id.view_smartreview)) != null) {
            smartReviewView.setVisibility(smartReviewView.getInitialVisibility());
            if (smartReviewView.getVisibility() == View.VISIBLE) {
                Webbug.trackEvent("smartratings-displayed");
            }
            smartReviewView.setStateChangedListener(new ReviewVisibilityListener(smartReviewView));
        }

        // set up the drop down handle and move the tabs into the drop down header
        if (TalnolorConfig.instance.getDropDownMode() != 3 && !TalnolorConfig.instance.getBoolean("MAP_BASED_PLANNER", false)) {
            // This block is skipped for drop-down mode 3 and for the map-based planner. Mode 2
            // uses the frequent-rides handle and hides the rare-rides one, and mode 1 does the
            // opposite.
            ImageView optionsLayoutFrequent = rootView.findViewById(R.id.connection_request_drop_down_handle);
            View dropDownDividerFrequent = rootView.findViewById(R.id.connection_request_drop_down_handle_divider);

            ImageView optionsLayoutRareRides = rootView.findViewById(R.id.connection_quickinputpanel_drop_down_handle);
            View dropDownDividerRareRides = rootView.findViewById(R.id.connection_quickinputpanel_drop_down_handle_divider);

            if (TalnolorConfig.instance.getDropDownMode() == 2) {
                if (optionsLayoutFrequent != null) {
                    ViewUtils.setVisibleOrGoneSimple(optionsLayoutFrequent, true);
                    ViewUtils.setVisibleOrGoneSimple(dropDownDividerFrequent, true);
                    dropDownHandle = optionsLayoutFrequent;
                    // Both a click and a vertical fling on the handle toggle the header.
                    dropDownHandle.setOnClickListener(new ExpandClickListener());
                    dropDownHandle.setOnTouchListener(new TouchListener(dropDownHandle));
                }
                ViewUtils.setVisibleOrGoneSimple(optionsLayoutRareRides, false);
                ViewUtils.setVisibleOrGoneSimple(dropDownDividerRareRides, false);
            } else if (TalnolorConfig.instance.getDropDownMode() == 1) {
                ViewUtils.setVisibleOrGoneSimple(optionsLayoutFrequent, false);
                ViewUtils.setVisibleOrGoneSimple(dropDownDividerFrequent, false);

                if (optionsLayoutRareRides != null) {
                    ViewUtils.setVisibleOrGoneSimple(optionsLayoutRareRides, true);
                    ViewUtils.setVisibleOrGoneSimple(dropDownDividerRareRides, true);
                    dropDownHandle = optionsLayoutRareRides;
                    dropDownHandle.setOnClickListener(new ExpandClickListener());
                    dropDownHandle.setOnTouchListener(new TouchListener(dropDownHandle));
                }

                // In mode 1 the tab bar is moved into the drop-down header, positioned below the
                // search button or, in compact style, below the options description.
                final ViewGroup tabHost = (ViewGroup) rootView.findViewById(android.R.id.tabs);
                if (tabHost != null) {
                    ViewGroup parent = (ViewGroup) tabHost.getParent();
                    if (parent != null) {
                        // The tab bar must be detached from its old parent first, because Android
                        // throws IllegalStateException when adding a view that already has a
                        // parent.
                        parent.removeView(tabHost);
                    }
                    final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.BELOW, compactStyle ? R.id.options_description : R.id.button_search);
                    RelativeLayout target = rootView.findViewById(R.id.drop_down_header);
                    if (target != null) {
                        target.addView(tabHost, params);
                        // Zero elevation keeps the moved tab bar flat inside the header.
                        tabHost.setElevation(0f);
                    }

                }

            }

            // The header starts in the shared static state without animation. An embedded screen
            // then forces it open and hides the handle so it cannot be collapsed.
            updateDropDownHandle(initExpandedDropDown, false);
            if (plannerMode != null) {
                updateDropDownHandle(true, false);
                if (dropDownHandle != null) {
                    ViewUtils.setVisibleOrGoneSimple(dropDownHandle, false);
                }
            }
        }

        requestActions.requestCurrentPositionIfNeeded();

        // The map-based layout requires the content container to be a DragableLinearLayout, as the
        // cast assumes.
        if (mapBasedPlanner) {
            mapPlaceholder = rootView.findViewById(R.id.text_map_based_placeholder_map);
            dragableLayout = (DragableLinearLayout) contentContainer;

            ImageView triangle = contentContainer.findViewById(R.id.image_map_based_planner_expand_indicator);
            dragableLayout.setExpandIndicator(triangle);

            // Dragging works from the expand triangle, the search header, the RalneVik bar and the
            // drop-down header, including only those present in the layout.
            ArrayList<View> moveHandles = new ArrayList<>();
            if (triangle != null) {
                moveHandles.add(triangle);
            }
            View searchHeader = contentContainer.findViewById(R.id.layout_head);
            if (searchHeader != null) {
                moveHandles.add(searchHeader);
            }
            if (ralneVikView != null) {
                moveHandles.add(ralneVikView);
            }
            View historyTabs = contentContainer.findViewById(R.id.drop_down_header);
            if (historyTabs != null) {
                moveHandles.add(historyTabs);
            }

            dragableLayout.setMoveHandles(moveHandles);

            // Any previous listener is removed first so recreating the view does not stack several
            // layout listeners.
            if (layoutListener2 != null) {
                this.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener2);
            }

            layoutListener2 = new AnchorLayoutListener(this, contentContainer);
            this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener2);

            ViewUtils.setVisibleOrGoneSimple(mapPlaceholder, !mapVisible);
            // Passes true, so the map fragment is not added here; the first drag position above 0
            // adds it.
            setupMap(true);
        }

        // Both observers are bound to the view lifecycle and stop when the view is destroyed.
        request.searchInProgress.observe(getViewLifecycleOwner(), new ProgressObserver(this));
        RequestDispatcher.INSTANCE.getLiveParams().observe(getViewLifecycleOwner(), new ConnectionObserver(this));

        View togoContainer = contentContainer.findViewById(de.talnolor.android.R.id.vaesttrafik_container_togo);
        // When the activity reopens on resume the to-go container is hidden; otherwise its close
        // and download buttons are wired.
        if (((MainBaseActivity) requireActivity()).reopenOnResume) {
            togoContainer.setVisibility(View.GONE);
        } else {
            contentContainer.findViewById(de.talnolor.android.R.id.vaesttrafik_btn_close_togo).setOnClickListener(new HideViewClickListener(this, togoContainer));
            contentContainer.findViewById(de.talnolor.android.R.id.vaesttrafik_btn_download_togo).setOnClickListener(new OpenStoreClickListener(this));
        }

        // get the root view and return it here
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is cleared so a later onCreateView starts without a stale reference.
        if (layoutListener2 != null && rootView != null) {
            getActivity()
                    .getWindow()
                    .getDecorView()
                    .getViewTreeObserver()
                    .removeOnGlobalLayoutListener(layoutListener2);
            layoutListener2 = null;
        }

        if (dragAndDropLayout != null) {
            // The listener is cleared so the layout no longer calls back into this screen after
            // its view is gone.
            dragAndDropLayout.setDragAndDropEventListener(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        permissionListeners.remove(permissionListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screen tracking only happens for the standalone screen.
        if (plannerMode == null) {
            Webbug.trackScreen(requireActivity(), "tripplanner-main");
        }
        requestActions.release();
        permissionListeners.add(permissionListener);
        // Tracks the history tab display after a stop–resume cycle, and only when a history panel
        // exists.
        if (resumeHistoryPending && historyPanel != null) {
            historyPanel.trackTabDisplayed(true);
            resumeHistoryPending = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the next onResume to track the history tab display again.
        resumeHistoryPending = true;
    }

    /**
     * Turns vertical flings on a view into clicks on that same view.
     */
    public class TouchListener implements View.OnTouchListener {

        public final androidx.core.view.GestureDetectorCompat gestureDetector;
        public final View view;

        public TouchListener(View v) {
            this.gestureDetector = new androidx.core.view.GestureDetectorCompat(getContext(), new FlingGestureListener());
            this.view = v;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return gestureDetector.onTouchEvent(motionEvent);
        }

        public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
            /**
             * Distance in pixels along the Y axis between the fling's start and end events.
             */
            private static final int SWIPE_MIN_DISTANCE = 50;

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Either direction counts. A fling from y=300 to y=220 moves 80 px up and clicks;
                // one of 30 px does nothing but is still reported as consumed.
                if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE) {
                    view.performClick();
                } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE) {
                    view.performClick();
                }
                return true;
            }
        }
    }

    /**
     * Listener that toggles the drop down header of the connection request.
     */
    public class ExpandClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Flips the shared static flag, so the new state also becomes the starting state for
            // other instances, and animates the change.
            boolean showHistory = !initExpandedDropDown;
            initExpandedDropDown = showHistory;
            updateDropDownHandle(showHistory, true);
        }
    }

    /**
     * Creates the slide animation for the map-based panel and updates the map padding and expand
     * state when it starts.
     */
    public class TranslationAnimatorFactory implements AnimatorProvider {
        public final DragableLinearLayout layout;
        public final boolean expand;
        public final MapViewModel mapViewModel;

        public TranslationAnimatorFactory(DragableLinearLayout layout, boolean expand, MapViewModel mapViewModel) {
            this.layout = layout;
            this.expand = expand;
            this.mapViewModel = mapViewModel;
        }

        @Override
        public Animator createAnimator() {
            // Expanding targets expandedTranslationY. Collapsing targets the layout's own height,
            // which moves the panel fully below its resting place.
            final float translationTarget;
            if (expand) {
                translationTarget = expandedTranslationY;
            } else {
                translationTarget = layout.getHeight();
            }

            ObjectAnimator animator = ObjectAnimator.ofFloat(layout, "translationY", translationTarget);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (!expand) {
                        layout.setExpanded(false);
                    }
                    // The padding is the part of the panel still covering the map. For a 1500 px
                    // layout, an expand target of 600 gives 900 px, and collapsing to 1500 gives
                    // 0.
                    int bottomPadding = (int) (layout.getHeight() - translationTarget);
                    mapViewModel.setMapPadding(0, 0, 0, bottomPadding);
                    isExpanded = !expand;
                }
            });
            return animator;
        }
    }
}
