/*
 * Builds the connection search screen for the bottom stack. Before choosing a screen it clears the
 * pending flag on the shared connection request. It then creates either the map based planner or
 * the plain request screen, depending on a configuration flag and on map support. Both screens
 * receive the same planner configuration through the ScreenSelector interface.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;

import app.connection.search.ScreenSelector;
import app.connection.search.MapPlannerConfiguration;
import app.kernel.RequestParamsHolder;
import app.conn.search.ConnectionRequestParams;
import app.conn.search.RequestDispatcher;
import app.cache.details.ConnectionRequestScreen;
import app.navigation.TalnolorConfig;
import app.map.expand.MapPlannerScreen;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.utils.AppUtils;

/**
 * Navigation action to start the connection search screen on a stack.
 */
public final class ConnectionSearch extends DefaultStackNavigationAction {
    public static final ConnectionSearch INSTANCE = new ConnectionSearch();

    public ConnectionSearch() {
        super("connection", R.string.haf_nav_title_planner, R.drawable.haf_menu_planner);
    }

    @Override
    public ScreenFragment createScreen(FragmentActivity activity) {
        RequestParamsHolder requestHolder = RequestDispatcher.INSTANCE;
        // The cast assumes the dispatcher currently holds ConnectionRequestParams; any other
        // params type throws ClassCastException here.
        ConnectionRequestParams request = (ConnectionRequestParams) requestHolder.getParams();
        // Clears pending and writes the request back to the shared holder, so other readers of
        // RequestDispatcher see the change.
        request.pending = false;
        requestHolder.setParams(request);
        MapPlannerConfiguration configuration = new MapPlannerConfiguration(null, false, false, false, null, null, false, 127);
        // The configuration is set not to zoom when the screen loads.
        configuration.zoomOnLoad = false;
        requestHolder.setParams(request);
        ScreenSelector abstractScreenBuilder;
        ScreenFragment screen;
        // The map planner is chosen only when MAP_PLANNER is true, which defaults to false when
        // the key is absent, and the device supports maps. Otherwise the plain request screen is
        // used.
        if (TalnolorConfig.instance.getBoolean("MAP_PLANNER", false) && !AppUtils.mapUnsupported) {
            MapPlannerScreen mapPlannerScreen = new MapPlannerScreen();
            screen = mapPlannerScreen;
            abstractScreenBuilder = mapPlannerScreen;
            // Only the map variant gets arguments, created for the "planner" mode of MapScreen.
            screen.setArguments(MapScreen.createArguments("planner"));
        } else {
            ConnectionRequestScreen connectionRequestScreen = new ConnectionRequestScreen();
            screen = connectionRequestScreen;
            abstractScreenBuilder = connectionRequestScreen;
        }
        // Both screen types implement ScreenSelector, so the configuration is applied the same way
        // whichever branch ran.
        abstractScreenBuilder.setConfiguration(configuration);
        return screen;
    }
}
