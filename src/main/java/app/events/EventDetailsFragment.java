/*
 * Shows one event's web page next to a map of its location, and offers a trip search to it.
 * openEventDetails puts the tapped event into an activity-scoped EventViewModel before the
 * fragment is queued, and onCreateView reads it back, so that order is required. The map gets a
 * single-event location store. The previous focus state is marked dirty so EventMapScreen flyouts
 * stop considering it.
 */
package app.events;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.core.controller.ControllerFactory;
import app.core.navigation.NavigationHolder;
import app.data.push.Station;
import app.conn.search.ConnectionRequestParams;
import app.display.ViewUtils;
import app.map.overlay2.MapConfigRegistry;
import app.navigation.NavigationControllerFactory;
import app.navigation.ViewNavigator;
import app.map.focus.FocusState;
import app.map.layer.ZoomMode;
import app.connection.search.SearchConfiguration;
import app.connection.search.SearchLauncher;
import app.ui.base.ScreenFragment;
import app.coroutine.util.CoroutineUtils;

import de.talnolor.android.events.R;
import de.talnolor.app.MainConfig;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.events.EventView;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.AppUtils;

/**
 * This fragment displays the information of a single event in a web view together with a location map.
 */
public class EventDetailsFragment extends ScreenFragment {

    /**
     * Set from the activity view model in onCreateView; openTripSearch and the map setup rely on
     * it being non-null by then.
     */
    public Station event;
    /**
     * Kept so the next onCreateView can mark the old focus state dirty before registering the
     * event store again.
     */
    public FocusState mapSubscription;

    public EventDetailsFragment() {
        deferCall(R.string.haf_title_event_details);
        keepAlive = true;
    }

    public static void openEventDetails(ComponentActivity activity, ViewNavigator navigation, View clickedView) {
        // Clicks on anything other than an event view, including a null view, are ignored.
        if (!(clickedView instanceof EventView)) {
            return;
        }
        // The activity scope lets the new fragment fetch this same view model instance without
        // passing the event through arguments.
        new ViewModelProvider(activity)
                .get(EventViewModel.class)
                .event = ((EventView) clickedView).event;

        EventDetailsFragment fragment = new EventDetailsFragment();
        EventMapScreen screen = EventMapScreen.create(activity);
        // The initializer places the details fragment in the main container and the map screen in
        // the details container.
        EventScreenInitializer initializer = new EventScreenInitializer(fragment, screen);
        ((ScreenNavigation) navigation).addOperation(null, initializer);
    }

    public final void openTripSearch() {
        // Route from the device's current position to the event's location and position.
        ConnectionRequestParams params = new ConnectionRequestParams(
                CoroutineUtils.createCurrentPosition(requireContext()),
                event.getLocation(),
                event.getPosition());
        params.departFlag = false;
        SearchConfiguration searchConfiguration = new SearchConfiguration(null, false, false, 7);
        searchConfiguration.enabled = true;
        // The global controller is cast to a navigation controller factory, whose map controller
        // is cast to a search launcher; the search starts at once.
        ControllerFactory navControllerFactory = NavigationHolder.controller;
        ViewNavigator navigation = getViewNavigator();

        ((SearchLauncher) ((NavigationControllerFactory) navControllerFactory).createMapController(navigation)).start(params, searchConfiguration);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        event = new ViewModelProvider(this.requireActivity()).get(EventViewModel.class).event;
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.haf_screen_event_details, container, false);

        WebView webView = layout.findViewById(R.id.container);
        // Without a network connection no page is loaded, and an error message is shown in place
        // of the web view.
        if (AppUtils.hasNetworkConnection(requireContext())) {
            CoroutineUtils.setupWebView(webView);
            webView.loadUrl(event.getRegion());
            webView.getSettings().setJavaScriptEnabled(true);
        } else {
            ViewUtils.setVisibleOrGoneSimple(layout.findViewById(R.id.event_error_msg), true);
            ViewUtils.setVisibleOrGoneSimple(webView, false);
        }

        View tripSearchButton = layout.findViewById(R.id.button_search);
        // When the configuration prevents trip search calls, the button is hidden rather than left
        // without a listener.
        if (!MainConfig.instance.isTripSearchCallPrevented()) {
            tripSearchButton.setOnClickListener(new TripSearchClickListener(this));
        } else {
            ViewUtils.setVisibleOrGoneSimple(tripSearchButton, false);
        }

        FragmentActivity activity = requireActivity();
        // Falls back to the default map configuration when the events configuration is not valid.
        String mapConfig = MapConfigRegistry.isValidConfig(activity, "events", 0, 4) ? "events" : "default";
        MapViewModel viewModel = MapViewModel.forBundle(activity, this,
                MapScreen.createArguments(mapConfig, 0, true, MainConfig.instance.isDetailedFlyoutEnabled(), "event_details"));
        // Marking the old focus state dirty keeps EventMapScreen's flyout from choosing a store
        // left over from an earlier view creation.
        if (mapSubscription != null) {
            mapSubscription.markDirty();
        }
        mapSubscription = viewModel.setEventsList(new SingleEventLocationStore(event), ZoomMode.ZOOM);
        viewModel.select(event.getLocation(), true);

        // Only non-tablet layouts get the button that opens the event map as its own screen.
        if (!AppUtils.isTablet) {
            View button = layout.findViewById(R.id.detail_map_button);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new EventMapClickListener(this));
        }

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screen tracking fires on every resume, not only the first.
        Webbug.trackScreen(requireActivity(), "events-details");
    }
}
