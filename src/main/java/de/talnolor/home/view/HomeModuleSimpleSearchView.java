/*
 * Home-screen search form with start and target fields, a current-position button and a search
 * button. Tapping a field opens a LocationSearchFragment, and its pick returns under R_KEY to a
 * SimpleSearchResultListener that holds request params prepared by buildSearchRequest. The
 * current-position button skips that step and opens the connection screen at once; its request
 * starts at the device position when location permission is granted, and a snackbar offers the
 * permission otherwise. setHostActivity must run before any click, since every path uses host.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.connection.search.ScreenSelector;
import app.conn.search.ConnectionRequestParams;
import app.conn.search.RequestDispatcher;
import app.home.module.GeoPositioningListener;
import de.talnolor.home.view.PermissionSnackbarAction;
import de.talnolor.home.view.SimpleSearchResultListener;
import app.home.screen.HomeFragment;
import app.locationsearch.LocationSearchConfig;
import app.navigation.AppContextProvider;
import app.navigation.TalnolorConfig;
import app.coroutine.util.CoroutineUtils;
import app.screen.LocationSearchFragment;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.android.R;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.ui.view.OnlineOfflineSearchButton;

public class HomeModuleSimpleSearchView extends HomeModuleView implements View.OnClickListener, OnlineOfflineSearchButton.SearchListener, GeoPositioningListener {

    /**
     * From REQUEST_START_CURRENT_POS, true by default; false hides the button and keeps
     * buildSearchRequest from filling the start.
     */
    public boolean useCurrentPosition;
    /**
     * Built during field initialisation, which runs after super(context), so getContext() is
     * already set.
     */
    public LocationPermissionChecker permissionChecker = new LocationPermissionChecker(getContext());

    public TextView fromInput;
    public TextView toInput;
    public ImageButton currentPositionButton;

    public AppContextProvider host;
    public HomeFragment searchController;

    public HomeModuleSimpleSearchView(Context context) {
        super(context);
        useCurrentPosition = TalnolorConfig.instance.getBoolean("REQUEST_START_CURRENT_POS", true);
        inflateLayout(R.layout.haf_view_home_module_simple_search);

        fromInput = (TextView) rootView.findViewById(de.talnolor.common.R.id.input_start);
        toInput = (TextView) rootView.findViewById(de.talnolor.common.R.id.input_target);
        currentPositionButton = (ImageButton) rootView.findViewById(de.talnolor.common.R.id.button_current_position);

        fromInput.setOnClickListener(this);
        toInput.setOnClickListener(this);

        if (!useCurrentPosition) {
            currentPositionButton.setVisibility(GONE);
        }
        currentPositionButton.setOnClickListener(this);

        OnlineOfflineSearchButton searchButton = rootView.findViewById(de.talnolor.common.R.id.button_search);
        if (searchButton != null)
            searchButton.setOnSearchListener(this);
    }

    public void setHostActivity(AppContextProvider host, HomeFragment searchController) {
        this.host = host;
        this.searchController = searchController;
    }

    @Override
    public void setHidden(boolean hideScrollToTop) {
    }

    @Override
    public void onSearch(View v, boolean online) {
        hideKeyboard();
        ScreenSelector.ScreenSelectorBuilder screenSelectorBuilder = new ScreenSelector.ScreenSelectorBuilder();
        screenSelectorBuilder.showInNavigation(host.getScreenState(), false);
    }

    /**
     * Starts from the dispatcher's current params with the time reset and both locations cleared;
     * normalize() runs before the optional start position is filled in.
     */
    public final ConnectionRequestParams buildSearchRequest(boolean currentPos) {
        ConnectionRequestParams params = new ConnectionRequestParams(RequestDispatcher.INSTANCE.getParams());
        params.resetTime();
        // clear start and target
        params.targetLocation = null;
        params.startLocation = null;
        params.normalize();

        // The start is set to the current position only when the config allows it and the caller
        // asks for it.
        if (useCurrentPosition && currentPos)
            params.startLocation = CoroutineUtils.getCurrentPositionLocation(getContext());
        return params;
    }

    public final void startSearch(boolean targetSearch) {

        // targetSearch is passed as currentPos, so a target search pre-fills the start with the
        // current position and a start search leaves it empty.
        final ConnectionRequestParams params = buildSearchRequest(targetSearch);

        LocationSearchFragment searchLocationFragment = new LocationSearchFragment();
        LocationSearchConfig config = new LocationSearchConfig();
        config.showCurrentPosition = true;
        // The hint, like the title below, is picked by the same flag: the target hint for a target
        // search, the start hint otherwise.
        config.hint = getContext().getString(targetSearch ? de.talnolor.common.R.string.haf_hint_target : de.talnolor.common.R.string.haf_hint_start);
        config.hideFavorites = false;
        // Start and target searches are told apart by the last argument, 100 or 200.
        s.c.a.d.t.h.INSTANCE.setParameters(searchLocationFragment, config, R_KEY, targetSearch ? 200 : 100);
        // The listener gets the prepared params together with the picked location;
        // searchController serves as its lifecycle owner.
        FragmentResultManager.INSTANCE.registerListener(R_KEY, searchController, new SimpleSearchResultListener(this, params));

        searchLocationFragment.setTitle(getContext().getString(!targetSearch ? de.talnolor.common.R.string.haf_hint_start :
                de.talnolor.common.R.string.haf_hint_target));
        host.getScreenState().showView(searchLocationFragment, 7);
    }

    /**
     * The same key is given to the search fragment and to the result listener, so the two must
     * match.
     */
    public static final String R_KEY = "homeScreenSimpleSearch";

    @Override
    public void onClick(View v) {
        // The keyboard is hidden only for the three views this method handles.
        if (v == fromInput || v == toInput || v == currentPositionButton)
            hideKeyboard();

        if (v == fromInput) {
            startSearch(false);
        } else if (v == toInput) {
            startSearch(true);
        } else if (v == currentPositionButton) {
            // Without permission, false is passed, so the start stays empty; the connection screen
            // still opens after the snackbar is shown.
            ConnectionRequestParams params = buildSearchRequest(permissionChecker.areAllPermissionsGranted());
            if (!permissionChecker.areAllPermissionsGranted()) {
                Snackbar snackbar = CoroutineUtils.makeSnackbar(rootView, de.talnolor.common.R.string.haf_permission_location_snackbar, Snackbar.LENGTH_LONG);
                snackbar.setAction(de.talnolor.common.R.string.haf_permission_location_snackbar_action, new PermissionSnackbarAction(this));
                snackbar.show();
            }
            ScreenSelector.ScreenSelectorBuilder screenSelectorBuilder = new ScreenSelector.ScreenSelectorBuilder();
            screenSelectorBuilder.requestParams = params;
            screenSelectorBuilder.configuration.limit = 200;
            screenSelectorBuilder.showInNavigation(host.getScreenState(), false);
        }
    }


    @Override
    public void onPositionResult(GeoPositioning geoPositioning, GeoPositioningListener.PositioningResult result, boolean changed) {
    }

}
