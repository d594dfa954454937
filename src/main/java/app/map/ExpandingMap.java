package app.map;

import app.talnolor.util.AboDatabase;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;

import app.display.SwipeGestureDetector;
import app.display.ViewUtils;
import app.location.proxy.LocationProxy;
import app.map.expand.ExpandableMapScreen;
import app.map.connection.StationSetterListener;
import app.map.params.MapScreenContext;
import app.ui.base.ScreenFragment;
import app.map.panel.MapPanelDragListener;
import app.map.panel.MapPanelEnterAnimation;
import app.map.panel.MapPanelExitAnimation;

import de.talnolor.android.map.R;
import de.talnolor.app.MainConfig;
import de.talnolor.map.viewmodel.MapViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Connects a panel view with an expandable map screen and the {@link MapViewModel} of that
 * map.</p>
 *
 * @see MapViewModel
 * @see ExpandableMapScreen
 */
public class ExpandingMap {
    public final ScreenFragment config;
    public final View view;
    public final ComponentActivity activity;
    public final LocationProxy callback;
    /**
     * createExpandingMap accepts only 1 and 2. Type 2 gets no expand or gesture listeners.
     */
    public final int type;

    /**
     * Stays true until the first layout pass of the panel, which adjusts the map even if the
     * bounds did not change.
     */
    public boolean initialLayout = true;
    /**
     * Kept so that attachLayoutListener can remove it before adding a new one.
     */
    public View.OnLayoutChangeListener layoutListener;
    /**
     * Null until createExpandingMap runs. MapPickListener reads it when a location is picked.
     */
    public MapViewModel mapViewModel;

    public ExpandingMap(ScreenFragment config, View panelView, ComponentActivity activity, LocationProxy callback, int type) {
        this.config = config;
        this.view = panelView;
        this.activity = activity;
        this.callback = callback;
        this.type = type;
    }

    /**
     * <p>Determines the sum of the heights of the panel's child views that are tagged with
     * {@code tag_expanding_map_trans_part}.</p>
     * <p>Returns 0 if the panel is not a {@link ViewGroup}.</p>
     */
    public static int sumPartHeights(View panel) {
        List<View> translationParts;
        // A view that is not a group has no children, so the sum is 0.
        if (!(panel instanceof ViewGroup)) {
            translationParts = new ArrayList<>();
        } else {
            translationParts = ViewUtils.findChildrenWithTag((ViewGroup) panel, R.id.tag_expanding_map_trans_part);
        }
        int totalHeight = 0;
        for (final View part : translationParts) {
            totalHeight += part.getHeight();
        }
        return totalHeight;
    }

    /**
     * <p>Attaches listeners to the MapViewModel that allow to expand/collapse decorated UI parts.</p>
     *
     * @param model the View Model for the map
     */
    public void attachMapListeners(final MapViewModel model) {
        if (this.type == 2) {
            // maps of type 2 get no expand listeners
            return;
        }
        MapPanelExitAnimation exitAnimation = new MapPanelExitAnimation(this.view, model);
        MapPanelEnterAnimation enterAnimation = new MapPanelEnterAnimation(this.view, model);
        model.addExpandAnimation(exitAnimation, enterAnimation);
    }

    /**
     * <p>Attaches a listener that allows the user to expand/collapse the view with swipe
     * gestures.</p>
     *
     * @param model the View Model for the map
     */
    public void attachGestureListener(MapViewModel model) {
        if (this.type == 2) {
            // maps of type 2 get no gesture listener
            return;
        }
        MapPanelDragListener listener = new MapPanelDragListener(this.view, model);
        // The UI events receive null before the new detector is built and passed in the same way.
        AboDatabase.postValueOnUiThread(model.getUiEvents(), null);
        SwipeGestureDetector gestureDetector = new SwipeGestureDetector(this.view.getContext(), listener);
        AboDatabase.postValueOnUiThread(model.getUiEvents(), gestureDetector);
    }

    /**
     * <p>Attaches a layout listener to the panel view, replacing a previously attached one.</p>
     *
     * @param model the View Model that controls the map
     */
    public void attachLayoutListener(MapViewModel model) {
        // Removing the old listener first keeps repeated calls from leaving several listeners that
        // each adjust the map.
        if (this.layoutListener != null) {
            this.view.removeOnLayoutChangeListener(this.layoutListener);
            this.layoutListener = null;
        }
        this.layoutListener = new LayoutChangeListener(this, model);
        this.view.addOnLayoutChangeListener(this.layoutListener);
    }

    /**
     * <p>Creates the map screen for this type and wires it to its view model.</p>
     *
     * @return the map screen together with its view model
     * @throws IllegalArgumentException if the type is neither 1 nor 2
     */
    public MapScreenContext createExpandingMap() {
        ExpandableMapScreen map;
        switch (this.type) {
            case 1:
                map = ExpandableMapScreen.newInstance("picker", true, true);
                // The view model must exist before the expand and gesture listeners are attached,
                // because both receive it.
                this.mapViewModel = MapViewModel.forScreen(this.activity, map);
                this.attachMapListeners(this.mapViewModel);
                this.attachGestureListener(this.mapViewModel);
                break;
            case 2:
                // Route waypoints stay allowed when the key is absent from the configuration.
                boolean allowRouteWaypoints = MainConfig.instance.getBoolean("MAP_BASED_PLANNER_LOCATION_SEARCH", true);
                map = ExpandableMapScreen.newInstance("picker", false, allowRouteWaypoints);
                this.mapViewModel = MapViewModel.forScreen(this.activity, map);
                AboDatabase.postValueOnUiThread(this.mapViewModel.getSearchEnabledData(), Boolean.TRUE);
                break;
            default:
                // Every accepted type assigns both map and mapViewModel, which the shared steps
                // below rely on.
                throw new IllegalArgumentException("Trying to create Expanding map with an invalid type = " + this.type);
        }
        map.parentScreen = this.config;
        // Picked locations go through StationSetterListener to MapPickListener, which hands them
        // to the callback.
        this.mapViewModel.locationListener = new StationSetterListener(new MapPickListener(this));
        // The layout listener is attached last, once the view model it adjusts has been set.
        this.attachLayoutListener(this.mapViewModel);
        return new MapScreenContext(map, this.mapViewModel);
    }
}
