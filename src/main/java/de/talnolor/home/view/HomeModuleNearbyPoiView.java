/*
 * Shows points of interest around the user's position in a horizontal, snapping RecyclerView fed
 * by PoisNearbyPageAdapter. A FOUND, changed position stores lastPosition, gives the adapter the
 * new centre, shows the spinner and starts a LocationSearchService whose NearbyPoiCallback
 * receives the places. updateViewState and setContentVisible switch the spinner, empty text and
 * list. Unhiding posts a NearbyPoiRefreshTask when both places and a position are known. Tapped
 * rows open a place's info through the navigation set by setMapContext.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.core.home.adapter.PoisNearbyPageAdapter;
import app.home.module.GeoPositioningListener;
import app.home.module.NearbyPoiCallback;
import app.home.module.NearbyPoiRefreshTask;
import app.location.request.LocationRepositoryFactory;
import app.location.request.LocationRequestParams;
import app.location.request.LocationSearchService;
import app.location.ui.StationTableMode;
import app.navigation.MapControl;
import app.navigation.ViewNavigator;
import app.talnolor.util.AboDatabase;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.location.LocationScreen;
import de.talnolor.positioning.GeoPositioning;

/**
 * The points of interest around the user's position, in pages that are swiped sideways. A new
 * position starts a new search; a tapped place opens its information.
 */
public class HomeModuleNearbyPoiView extends HomeModuleView implements GeoPositioningListener, View.OnClickListener {

    public FragmentActivity screenContext;
    public MapControl mapControl;
    public ViewNavigator navigation;

    public final PoisNearbyPageAdapter resultAdapter = new PoisNearbyPageAdapter();
    public final RecyclerView resultList;
    public final TextView emptyText;
    public final View progress;

    /** While false (the home screen is hidden), found places are only kept, not shown. */
    public boolean refreshEnabled = true;
    public List<Location> locations;
    /**
     * The position of the last search started, kept so a refresh after unhiding knows where the
     * places came from.
     */
    public GeoPositioning lastPosition;
    /** The rows' click listener. */
    public View.OnClickListener displayOptions = this;

    public HomeModuleNearbyPoiView(Context context) {
        super(context);
        inflateLayout(R.layout.haf_view_home_module_nearby_poi);
        resultList = rootView.findViewById(R.id.home_module_nearby_poi_list);
        emptyText = rootView.findViewById(R.id.home_module_nearby_poi_empty);
        progress = rootView.findViewById(R.id.home_module_nearby_poi_progress);
        // A horizontal layout with a PagerSnapHelper makes each swipe settle on one page.
        resultList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(resultList);
        resultList.setAdapter(resultAdapter);
        // The starting state shows no spinner and the empty text until a position arrives.
        updateViewState(false, true);
    }

    public void setMapContext(FragmentActivity screenContext, MapControl mapControl, ViewNavigator navigation) {
        this.screenContext = screenContext;
        this.mapControl = mapControl;
        this.navigation = navigation;
    }

    @Override
    public void setHidden(boolean hidden) {
        refreshEnabled = !hidden;
        // Posts the refresh instead of running it inline, and only when both found places and
        // their position exist.
        if (!hidden && locations != null && lastPosition != null) {
            post(new NearbyPoiRefreshTask(this));
        }
    }

    @Override
    public void onPositionResult(GeoPositioning position, PositioningResult result, boolean changed) {
        if (result != PositioningResult.FOUND || position == null) {
            // Without a usable position, the spinner stops and the empty text shows only when no
            // places are kept, so older results stay visible.
            updateViewState(false, locations == null || locations.isEmpty());
            return;
        }
        // An unchanged position with places already stored needs no new search.
        if (!changed && locations != null) {
            return;
        }
        lastPosition = position;
        // The adapter gets the new centre before results arrive.
        resultAdapter.setLocation(position.getPoint());
        updateViewState(true, false);
        LocationRequestParams params = new LocationRequestParams();
        params.center = position.getPoint();
        params.hasCenter = true;
        params.flags = 2;
        // Unlike the departures module, this search keeps includeFoot true.
        params.includeFoot = true;
        params.minTransfers = -1;
        LocationSearchService search = new LocationSearchService(LocationRepositoryFactory.createRepository(getContext()), params);
        search.setListener(new NearbyPoiCallback(this));
        search.search();
    }

    public void setContentVisible(boolean visible) {
        resultList.setVisibility(visible ? VISIBLE : GONE);
    }

    public void updateViewState(boolean loading, boolean empty) {
        progress.setVisibility(loading ? VISIBLE : GONE);
        // The empty text never shows while loading; for example, (true, true) shows only the
        // spinner.
        emptyText.setVisibility(!loading && empty ? VISIBLE : GONE);
    }

    /** Opens the information of the tapped place (rows carry their Location as tag). */
    @Override
    public void onClick(View row) {
        // Ignores rows without a Location tag, and all taps before setMapContext supplies
        // navigation.
        if (!(row.getTag() instanceof Location) || navigation == null) {
            return;
        }
        notifyInteraction();
        LocationScreen screen = AboDatabase.openLocationScreen(getContext(),
                new LocationScreen.TabConfig(null, StationTableMode.INFO), (Location) row.getTag(), null);
        navigation.showView(screen, 7);
    }
}
