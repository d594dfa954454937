/*
 * Screen that shows navigation for a connection on a map, with NavigationMapView as its map
 * content. When the map is shown it uses the manager it already holds, or in any mode other than 1
 * waits for one through NavigationCallback, or else only observes connections. It keeps one focus
 * subscription on the shown connection, marking the old one dirty when it replaces it and when the
 * view is destroyed. A details action, hidden at first, opens the connection details through
 * OpenDetailsTask.
 */
package app.navigation.screen;

import android.content.res.Resources;
import android.view.ViewGroup;

import app.data.push.Connection;
import app.talnolor.util.AboDatabase;
import app.map.MapDataListener;
import app.map.focus.FocusState;
import b.a.navigation.manager.NavigationManager;
import app.ui.base.MenuAction;
import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.maps.data.MapData;

public class NavigationScreen extends MapScreen {

    public final MenuAction detailsAction;
    /**
     * Returned as the hint target; of its callbacks, only hideMapData does anything.
     */
    public final ScreenMapDataListener mapListener;

    public NavigationManager navigation;
    public NavigationMapView mapView;
    public FocusState mapSubscription;

    public NavigationScreen() {
        super();

        mapListener = new ScreenMapDataListener();

        deferCall(R.string.haf_details_navigate);
        keepAlive = true;
        // Hidden until onStart first creates the map content.
        detailsAction = createMenuAction(R.string.haf_navigation_action_details, de.talnolor.android.R.drawable.haf_action_connection, 0, new OpenDetailsTask(this)).setVisible(false);
    }

    /** The form the details screen and the banner call (Kotlin's default-arguments constructor). */
    public NavigationScreen(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }

    @Override
    public NavigationMapView getMapContent() {
        // Created on first use and then reused, so every caller works on the same map view.
        if (mapView == null) {
            mapView = new NavigationMapView(requireContext());
        }

        return mapView;
    }

    public final void observeNavigation() {
        // Each call registers a new ConnectionObserver bound to the view lifecycle.
        getViewModel().connectionEvents.connectionLiveData.observe(getViewLifecycleOwner(), new ConnectionObserver(this));
    }

    public final void applyConnection(Connection connection) {
        NavigationMapView mapView = getMapContent();
        mapView.setConnection(connection);
        NavigationMapView mapContent = getMapContent();

        // Zooming needs the map view model, which is set only by bind; before that, only the
        // connection is stored.
        if (mapContent.viewModel != null) {
            mapContent.zoomToPage(mapContent.findCurrentPageIndex());
        }
    }

    @Override
    public MapDataListener getHintTarget() {
        return mapListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The focus on the shown connection is marked dirty once the view is gone.
        if (mapSubscription != null) {
            mapSubscription.markDirty();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Enabled on every start, because OpenDetailsTask disables the action when it runs.
        detailsAction.setEnabled(true);
        if (this.mapView == null) {
            getMapContent();
            detailsAction.setVisible(true);
        }
    }

    @Override
    public void initializeMap() {
        super.initializeMap();
        // The margins are cleared so the map content fills the screen; the card area is kept free
        // through map padding instead.
        ViewGroup.LayoutParams layoutParams = getMapContent().getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginParams.setMargins(0, 0, 0, 0);
        }

        getMapContent().setTag(null);
        Resources resources = getResources();
        int collapsedCardHeight = resources.getDimensionPixelSize(R.dimen.haf_navigate_card_collapsed_height_default);
        setMapPadding(0, 0, 0, collapsedCardHeight + resources.getDimensionPixelSize(R.dimen.haf_navigate_card_indicator_height));

        NavigationMapView mapContent = getMapContent();
        // The arguments must be non-null here.
        mapContent.hideStartStopButton = getArguments().getBoolean("de.talnolor.navigation.map.ARG_HIDE_START_STOP_BUTTON");
        mapContent.updateResumeButton();
    }

    @Override
    public void showMap() {
        super.showMap();

        NavigationManager navigation = this.navigation;
        if (navigation != null) {
            Connection connection = navigation.connection;
            if (connection != null) {
                // The old subscription is marked dirty before addConnection returns its
                // replacement.
                FocusState focusState = mapSubscription;
                if (focusState != null) {
                    focusState.markDirty();
                }
                mapSubscription = getViewModel().addConnection(connection);
            }
            observeNavigation();
        } else if (MainConfig.instance.getNavigationMode() != 1) {
            // NavigationCallback calls observeNavigation itself once a manager arrives.
            AboDatabase.attachNavigationObserver(this, new NavigationCallback(this));
        } else {
            observeNavigation();
        }
    }

    public class ScreenMapDataListener implements MapDataListener {

        @Override
        public void scheduleAction(int actionType, Runnable runnable) {
        }

        @Override
        public void showMapData(MapData mapData) {
        }

        @Override
        public void hideMapData(MapData mapData) {
            // When map data is hidden, the shown connection is set again, which rebuilds its
            // cards.
            NavigationMapView mapView = getMapContent();
            Connection connection = mapView.connection;
            if (connection != null) {
                mapView.setConnection(connection);
            }
        }

    }
}
