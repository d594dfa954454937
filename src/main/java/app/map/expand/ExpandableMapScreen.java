/*
 * Map screen whose request input layout can be expanded and collapsed by gestures, with the
 * minimize container, fast selector and notification view sliding along. onCreate reads the two
 * flags stored by newInstance and builds the location search controller. onCreateView finds the
 * input layout and registers paired exit and enter animators on its MapInputState. onStart adds
 * this screen to that state's gesture and minimize listeners and onStop removes it, so gesture and
 * minimize callbacks come only while the screen is started. showMap ties observers to view-model
 * LiveData; MapInputStateObserver moves the input between its expanded and collapsed states.
 */
package app.map.expand;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.animation.AnimatorProvider;
import app.binding.SingleEvent;
import app.coroutine.util.CoroutineUtils;
import app.datetime.MapInputState;
import app.display.BackgroundExecutor;
import app.display.LocationFetcher;
import app.display.ViewUtils;
import app.init.AppInitializer;
import app.nav.MapSelectionHandler;
import app.navigation.ViewNavigator;
import app.screen.SearchResultHandler;
import app.locationsearch.LocationSearchConfig;

import de.talnolor.android.map.R;
import de.talnolor.app.menu.actions.SimpleMenuAction;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.maps.NearbyJourneyParams;
import de.talnolor.maps.events.GeoEvent;
import de.talnolor.maps.events.LocationGeoEvent;
import de.talnolor.maps.events.MapClickEvent;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.RequestScreenMapInputLayout;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.GraphicUtils;

/**
 * A subclass of {@link MapScreen} that can be expanded via a touch gesture.
 */
@SuppressWarnings("RedundantIfStatement")
public class ExpandableMapScreen extends MapScreen implements MapInputState.GestureListener, MapInputState.MinimizeListener {

    public GestureDetector gestureDetector;
    public SimpleMenuAction searchAction;
    public boolean hasSearchIcon = false;

    /**
     * Read from the arguments in onCreate; when false, onCreateView and onMinimizeStateChanged
     * leave minimizeView's visibility and accessibility alone.
     */
    public boolean showMinContainer;
    public View minimizeView;
    /**
     * Set in onCreateView only when frag_map_container is a RequestScreenMapInputLayout; otherwise
     * it stays null, which onCreateView, onStart, onStop and setMapPadding check for.
     */
    public RequestScreenMapInputLayout inputLayout;
    /**
     * Created in onCreate; SearchClickListener opens the location search through it.
     */
    public MapSelectionHandler locationInputController;
    @SuppressWarnings("WeakerAccess")
    public GeoPoint lastGeoPoint;
    public float lastZoom;


    /**
     * onCreate reads both booleans back with the same keys, so the key strings here and there must
     * stay identical or the flags fall back to false.
     */
    public static ExpandableMapScreen newInstance(String configKey, boolean showMinContainer, boolean showSearchIcon) {
        ExpandableMapScreen expandableMapScreen = new ExpandableMapScreen();
        Bundle arguments = createArguments(configKey);
        arguments.putBoolean("de.talnolor.maps.screen.ARG_SHOW_MIN_CONTAINER", showMinContainer);
        arguments.putBoolean("de.talnolor.maps.screen.ARG_SHOW_SEARCH_ICON", showSearchIcon);

        expandableMapScreen.setArguments(arguments);
        return expandableMapScreen;
    }

    /**
     * Handles a location chosen in the location input.
     */
    public final void onLocationChosen(Location location, int code) {

        // A null location is ignored.
        if (location != null) {
            // a location of type 98 is resolved by a LocationFetcher first
            if (location.getType() == Location.TYP_CURRENT_POS) {
                // The fetcher gets this::onLocationChosen as its callback, so any location it
                // delivers re-enters this method and takes the else branch unless it is again of
                // the current-position type.
                LocationFetcher task = new LocationFetcher(requireActivity(), this, null, this::onLocationChosen, 0);
                // The fetcher runs on the background executor, not on the calling thread.
                BackgroundExecutor.EXECUTOR.execute(task);
            } else {

                // The old selection is cleared first, so only the chosen location stays selected.
                getViewModel().clearSelection();
                // A nearby-journey request still waiting in its event is consumed here, before the
                // new selection is made.
                SingleEvent<NearbyJourneyParams> value = getViewModel().nearbyJourneyRequests.getValue();
                if (value != null) {
                    value.consumeForScope("");
                }
                // The flag is set before select, so it is already set while that call
                // runs.
                getViewModel().locationFromInput = true;
                // show map position as nearbyStation for selected location
                getViewModel().select(location, true);
            }
        }
    }

    /**
     * Synchronized, and skipped while loadJob is active, so a gesture that ends during a running
     * lookup starts no second one.
     */
    public final synchronized void fetchLocationAt(GeoPoint point) {
        boolean isFetcherRunning = loadJob != null && loadJob.isActive();
        if (!isFetcherRunning) {
            selectLocationAtPoint(point, false, false, true);
        }
    }

    /**
     * Handles the end of a gesture over the map.
     *
     * @param pointerCount gesture type
     * @param deltaX horizontal distance of the gesture
     * @param deltaY vertical distance of the gesture
     */
    @Override
    public void onMapGestureEnd(int pointerCount, float deltaX, float deltaY) {
        // A value of 2 hides the keyboard and, for a gesture that moved at most 20 px on each
        // axis, looks up the location at the map center. Example: deltaX 15 and deltaY -18 pass
        // the test, while deltaX 25 skips the lookup.
        if (pointerCount == 2) {
            inputLayout.hideKeyboard();

            // update map marker only if the gesture barely moved
            if (Math.abs(deltaX) <= 20.0F && Math.abs(deltaY) <= 20.0F) {
                // only without a nearby journey position and with an enabled center marker
                if (getViewModel().nearbyJourneyPosition.getValue() == null && CoroutineUtils.isTrue(getViewModel().showCrosshair.getValue())) {
                    // The center can be null, and then no lookup is started.
                    GeoPoint centerPoint = mapComponent.getCenter();
                    if (centerPoint != null) {
                        fetchLocationAt(centerPoint);
                    }
                }
            }
        } else if (pointerCount == 1) {
            // cancel a running load
            if (loadJob != null) {
                // A value of 1 cancels loadJob, the same job fetchLocationAt checks. A cancelled
                // job is no longer active, so the next two-pointer gesture can start a new lookup.
                CoroutineUtils.cancel(loadJob, null, 1, null);
            }
        }


    }

    /**
     * Handles minimizing and maximizing request screen.
     *
     * @param mapInputState see {@code MapInputState} class for possible constants.
     */
    @Override
    public void onMinimizeStateChanged(int mapInputState) {
        // State 2 shows the minimize container and state 1 hides it. Both log the same analytics
        // event, and any other value does nothing.
        switch (mapInputState) {
            case 2:
                // analytics: map gesture used
                Webbug.trackEvent("expandablemap-used");

                if (minimizeView != null && showMinContainer) {
                    minimizeView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                    // Only phones show the container; on tablets it stays gone even in state 2.
                    ViewUtils.setVisibleOrGoneSimple(minimizeView, !AppUtils.isTablet);
                }
                break;
            case 1:
                // analytics: map gesture used
                Webbug.trackEvent("expandablemap-used");
                if (minimizeView != null && showMinContainer) {
                    // don't allow a11y focus on invisible view
                    minimizeView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    ViewUtils.setVisibleOrGoneSimple(minimizeView, false);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.initialize();

        ViewNavigator navigation = getViewNavigator();

        String requestKey = "expandingMapScreenLocationInput";
        SearchResultHandler controller = new SearchResultHandler(this,  navigation, requestKey);
        locationInputController = controller;

        controller.addLocationListener(new LocationCallbackAdapter(this));

        // A missing flag means false, so the container is then never shown or hidden by this
        // screen.
        showMinContainer = requireArguments().getBoolean("de.talnolor.maps.screen.ARG_SHOW_MIN_CONTAINER", false);

        Bundle args = getArguments();

        if (args == null) {
            return;
        }

        boolean showSearchIcon = args.getBoolean("de.talnolor.maps.screen.ARG_SHOW_SEARCH_ICON", false);
        // show button only on tablets or if config is set to true and minimize button is invisible
        if (AppUtils.isTablet || (!showMinContainer && showSearchIcon)) {
            searchAction = createMenuAction(
                    R.string.haf_action_location_search,
                    R.drawable.haf_action_search, 0,
                    new ShowInitialMapRunnable(this)
            );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // If the base screen returns no view, nothing below runs and inputLayout stays null.
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        if (ret == null) {
            return null;
        }


        // get map parent container
        View container2 = ret.findViewById(R.id.frag_map_container);
        if (container2 instanceof RequestScreenMapInputLayout) {
            inputLayout = (RequestScreenMapInputLayout) container2;
        }

        minimizeView = ret.findViewById(R.id.container_minimize_map);
        if (minimizeView != null && showMinContainer) {
            // On a phone the container starts visible only if the input is already in state 2, the
            // same state in which onMinimizeStateChanged shows it. On a tablet it starts gone. Its
            // accessibility setting follows state 2 on both, so a hidden container exposes no
            // descendants.
            boolean showMinimizeContainer = false;
            if (!AppUtils.isTablet) {
                showMinimizeContainer = inputLayout != null && inputLayout.mapInputState.state == 2;
            }
            ViewUtils.setVisibleOrGoneSimple(minimizeView, showMinimizeContainer);

            // a11y: hide minimize container
            minimizeView.setImportantForAccessibility(inputLayout != null && inputLayout.mapInputState.state == 2 ? View.IMPORTANT_FOR_ACCESSIBILITY_AUTO : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }

        // define minimize button
        View minimizeButton = ret.findViewById(R.id.button_minimize_map);
        if (minimizeButton != null) {
            // The minimize button is forced visible, dismisses through its click listener and gets
            // the collapse icon color.
            minimizeButton.setVisibility(View.VISIBLE);
            minimizeButton.setOnClickListener(new DismissClickListener(this));
            if (minimizeButton instanceof ImageView) {
                ((ImageView) minimizeButton).setColorFilter(requireContext().getColor(R.color.haf_request_map_icon_collapse), PorterDuff.Mode.SRC_IN);
            }
        }

        // setup minimize or min container
        if (minimizeButton != null) {
            // Only one view gets the touch listener: the button if it exists, otherwise the
            // container.
            minimizeButton.setOnTouchListener(new MapTouchListener(this));
        } else if (minimizeView != null) {
            minimizeView.setOnTouchListener(new MapTouchListener(this));
        }

        // define input layout animation
        if (inputLayout != null) {
            // connect layouts
            inputLayout.setMapViewModel(getViewModel());
            inputLayout.setVisibility(View.VISIBLE);

            // Animators
            MapInputState mapInputState = inputLayout.mapInputState;

            // Clearing first leaves only the animators added in this call, even when onCreateView
            // runs again for a new view.
            mapInputState.exitAnimators.clear();
            mapInputState.enterAnimators.clear();

            if (minimizeView != null) {
                MapInputState inputState = inputLayout.mapInputState;
                // Each moving view gets a matching pair: the exit animator slides it up out of
                // sight and the enter animator returns it to translationY 0.
                inputState.exitAnimators.add(new RestoreExitAnimator(minimizeView));
                inputState.enterAnimators.add(new RestoreEnterAnimator(minimizeView));
            }
        }

        // map fast selector
        View fastselector = ret.findViewById(R.id.view_map_fastselector);
        // The fast selector joins the animation only on phones and only when there is an input
        // layout.
        if (!AppUtils.isTablet && fastselector != null && inputLayout != null) {
            fastselector.setTag("T|left|top");
            MapInputState fastselectorState = inputLayout.mapInputState;
            fastselectorState.exitAnimators.add(new RestoreExitAnimator(fastselector));
            fastselectorState.enterAnimators.add(new RestoreEnterAnimator(fastselector));
        }

        ImageButton button = ret.findViewById(R.id.button_search);
        if (button != null) {
            button.setOnClickListener(new SearchClickListener());
            GraphicUtils.tintImageView(button);
        }

        // animate notification view
        if (inputLayout != null) {
            MapInputState notificationState = inputLayout.mapInputState;
            // The notification view from the base screen slides with the other views whenever the
            // input state runs its animations.
            notificationState.exitAnimators.add(new RestoreExitAnimator(notificationView));
            notificationState.enterAnimators.add(new RestoreEnterAnimator(notificationView));
        }

        return ret;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (inputLayout != null) {
            // Registered in onStart and removed in onStop, so the gesture and minimize callbacks
            // above run only while the screen is started.
            inputLayout.mapInputState.gestureListeners.add(this);
            inputLayout.mapInputState.minimizeListeners.add(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (inputLayout != null) {
            inputLayout.mapInputState.gestureListeners.remove(this);
            inputLayout.mapInputState.minimizeListeners.remove(this);
        }
    }

    @Override
    public void trackGeoEvent(GeoEvent event) {
        super.trackGeoEvent(event);
        // Only a long map click or a LocationGeoEvent clears the selection; a short click keeps
        // it.
        if (event instanceof MapClickEvent) {
            if (((MapClickEvent) event).isLong()) {
                getViewModel().clearSelection();
            }
        } else if (event instanceof LocationGeoEvent) {
            getViewModel().clearSelection();
        }
    }

    @Override
    public void showMap() {
        super.showMap();

        // Camera events are observed as one-shot events under this class name as key.
        CoroutineUtils.observeEvent(getViewModel().cameraEvents, getViewLifecycleOwner(), ExpandableMapScreen.class.getName(), new CameraMoveObserver(this));

        getMapDataManager().autoCenter = false;
        getViewModel().getFlyoutState().observe(getViewLifecycleOwner(), new CloseOnEmptyObserver(this));
        // All observers use the view's lifecycle owner, so they stop when the view is destroyed
        // and showMap must register them again for a new view.
        getViewModel().showCrosshair.observe(getViewLifecycleOwner(), new CenterMarkerObserver(this));

        getViewModel().centerMarkerVisible.observe(getViewLifecycleOwner(), new CenterMarkerVisibilityObserver(this));

        getViewModel().nearbyJourneyPosition.observe(getViewLifecycleOwner(), new ShowMapObserver(this));
        getViewModel().getSearchEnabledData().observe(getViewLifecycleOwner(), new ViewVisibilityObserver(this));
        // Two observers watch the same search-enabled LiveData and react to each value in turn.
        getViewModel().getSearchEnabledData().observe(getViewLifecycleOwner(), new BooleanStateObserver(this));
        getViewModel().getUiEvents().observe(getViewLifecycleOwner(), new MapStateObserver(this));
        getViewModel().requestMapInput.observe(getViewLifecycleOwner(), new RequestMapInputObserver(this));
        // The expanded flag drives MapInputStateObserver, which switches the input between state 2
        // and state 1.
        getViewModel().expanded.observe(getViewLifecycleOwner(), new MapInputStateObserver(this));
        // observeNonNull passes only non-null request modes on to the observer.
        CoroutineUtils.observeNonNull(getViewModel().requestMode, getViewLifecycleOwner(), new RequestModeObserver(this));
        getViewModel().expanding.observe(getViewLifecycleOwner(), new ExpandingObserver(this));
    }

    @Override
    public void setMapPadding(int left, int top, int right, int bottom) {
        super.setMapPadding(left, top, right, bottom);
        // On tablets the center marker is shifted by half the padding difference. Example: left
        // 200, right 0, top 0, bottom 300 gives a horizontal offset of 100 and a vertical offset
        // of -150. Integer division truncates, so left 201 and right 0 also gives 100.
        if (AppUtils.isTablet) {
            if (inputLayout != null) {
                inputLayout.setMarkerOffsetHorizontal((left - right) / 2);
                inputLayout.setMarkerOffsetVertical((top - bottom) / 2);
            }
        }
    }

    /**
     * Enter animation used to restore the previous state of the last view after minimizing {@link MapScreen} input.
     */
    @SuppressWarnings("RedundantSuppression")
    public class RestoreEnterAnimator implements AnimatorProvider {

        /**
         * An inner class, because createAnimator reads the duration from the fragment's resources.
         */
        public final View view;

        public RestoreEnterAnimator(View view) {
            this.view = view;
        }

        @Override
        public Animator createAnimator() {
            // Starting from the current translation lets an interrupted exit slide back from
            // wherever it stopped.
            float start = view.getTranslationY();
            float end = 0;
            return ObjectAnimator.ofFloat(view, "translationY", start, end)
                    .setDuration(getResources().getInteger(R.integer.haf_duration_request_restore_enter));
        }
    }

    /**
     * Exit animation used to move the view out of sight after expanding {@link MapScreen} input.
     */
    @SuppressWarnings("RedundantSuppression")
    public class RestoreExitAnimator implements AnimatorProvider {

        public final View view;

        public RestoreExitAnimator(View view) {
            this.view = view;
        }

        @Override
        public Animator createAnimator() {
            // The view moves up by its bottom coordinate. Example: bottom 300 and translation 0
            // give an end of -300, so its bottom edge ends at the top of the parent. A view
            // without a positive bottom uses the fixed fallback constant instead.
            float start = view.getTranslationY();
            float minimumOffset = -2.1474836E9F;
            float bottom = (view.getBottom() > 0) ? (float) view.getBottom() : minimumOffset;
            float end = start - bottom;

            return ObjectAnimator.ofFloat(view, "translationY", start, end)
                    .setDuration(getResources().getInteger(R.integer.haf_duration_request_restore_exit));

        }
    }

    public class SearchClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View view) {
            // Each click opens the location search with a fresh default configuration.
            locationInputController.showMessage(new LocationSearchConfig(), null);
        }
    }
}
