/*
 * Lists the stops nearest the user's position, each with name and distance, and opens a stop's
 * departures on tap. A found, changed position in onPositionResult starts a LocationSearchService
 * whose NearbyDeparturesCallback receives the stops. applyLocations rebuilds the rows from a list.
 * While hidden, `visible` is false; unhiding redraws from the stored `locations`. screenContext
 * must be set through setHostActivity before a row is tapped.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.home.module.GeoPositioningListener;
import app.home.module.NearbyDeparturesCallback;
import app.home.screen.HomeFragment;
import app.location.request.LocationRepositoryFactory;
import app.location.request.LocationRequestParams;
import app.location.request.LocationSearchService;
import app.location.ui.StationTableMode;
import app.navigation.AppContextProvider;
import app.navigation.TalnolorConfig;
import app.display.TravelTextFormatter;
import app.talnolor.util.AboDatabase;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.location.LocationScreen;
import de.talnolor.positioning.GeoPositioning;

/**
 * The stops nearest to the user's position (HOME_MODULE_NEARBY_DEPARTURES_COUNT of them, 3 by
 * default) with their distance; a tapped stop opens its departures.
 */
public class HomeModuleNearbyDeparturesView extends HomeModuleView implements GeoPositioningListener, View.OnClickListener {

    public AppContextProvider screenContext;
    public HomeFragment dataProvider;
    public final LinearLayout stopList;
    public final TextView emptyText;

    /** False while the home screen is hidden: found stops are kept and shown when it returns. */
    public boolean visible = true;
    /**
     * Set when a search starts and cleared each time applyLocations redraws.
     */
    public boolean needsRefresh;
    /** The text shown when there are no stops (e.g. why the search failed). */
    public CharSequence noResultText;
    /**
     * The last stops kept for this module; null until set. It is read to redraw on unhide and to
     * skip repeated searches for an unchanged position.
     */
    public List<Location> locations;

    public HomeModuleNearbyDeparturesView(Context context) {
        super(context);
        inflateLayout(R.layout.haf_view_home_module_nearby_departures);
        stopList = rootView.findViewById(R.id.home_module_nearby_departures_list);
        emptyText = rootView.findViewById(R.id.home_module_nearby_departures_empty);
        noResultText = context.getString(R.string.haf_no_locations_nearby);
    }

    public void setHostActivity(AppContextProvider host) {
        this.screenContext = host;
    }

    public void setDataProvider(HomeFragment dataProvider) {
        this.dataProvider = dataProvider;
    }

    @Override
    public void setHidden(boolean hidden) {
        visible = !hidden;
        // Redraws only when showing again and stops are already known; otherwise it waits for the
        // next position result.
        if (visible && locations != null) {
            applyLocations(locations);
        }
    }

    @Override
    public void onPositionResult(GeoPositioning position, PositioningResult result, boolean changed) {
        // Searches only for a FOUND result with a position, and then only when the position
        // changed or no stops are stored yet. For example, changed=false with stored stops
        // returns, but changed=false with locations still null searches.
        if (result != PositioningResult.FOUND || position == null || (!changed && locations != null)) {
            return;
        }
        needsRefresh = true;
        LocationRequestParams params = new LocationRequestParams();
        params.center = position.getPoint();
        params.hasCenter = true;
        params.flags = 2;
        // Unlike the POI module's search, this one sets includeFoot to false.
        params.includeFoot = false;
        params.minTransfers = -1;
        // Asks for HOME_MODULE_NEARBY_DEPARTURES_COUNT stops, or 3 when the config lacks the key.
        params.count = TalnolorConfig.instance.store.getInt("HOME_MODULE_NEARBY_DEPARTURES_COUNT", 3);
        LocationSearchService search = new LocationSearchService(LocationRepositoryFactory.createRepository(getContext()), params);
        // The callback is handed this view and receives the search result.
        search.setListener(new NearbyDeparturesCallback(this));
        search.search();
    }

    /** Shows one row per stop (name and distance), or the no-result text. */
    public void applyLocations(List<Location> stops) {
        // Clears the refresh flag and old rows first, so each call shows exactly the list it gets.
        needsRefresh = false;
        stopList.removeAllViews();
        boolean empty = stops == null || stops.isEmpty();
        // Sets the text on every call, so a changed noResultText, such as a failure reason,
        // appears next time.
        emptyText.setText(noResultText);
        emptyText.setVisibility(empty ? VISIBLE : GONE);
        // Both null and an empty list count as empty: only the no-result text shows and no rows
        // are added.
        if (empty) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Location stop : stops) {
            // Inflated with attachToRoot false so the layout params come from stopList, then added
            // explicitly below.
            View row = inflater.inflate(R.layout.haf_view_home_module_nearby_departures_item, stopList, false);
            ((TextView) row.findViewById(R.id.home_module_nearby_departures_name)).setText(stop.getName());
            ((TextView) row.findViewById(R.id.home_module_nearby_departures_distance))
                    .setText(TravelTextFormatter.formatDistance(getContext(), stop.getDistance()));
            // The tag carries the stop, which onClick reads back to open its departures.
            row.setTag(stop);
            row.setOnClickListener(this);
            stopList.addView(row);
        }
    }

    /** Opens the departures of the tapped stop. */
    @Override
    public void onClick(View row) {
        notifyInteraction();
        LocationScreen screen = AboDatabase.openLocationScreen(getContext(),
                new LocationScreen.TabConfig(null, StationTableMode.DEPARTURE), (Location) row.getTag(), null);
        // screenContext is used unchecked, so setHostActivity must run before any row is tapped.
        screenContext.getScreenState().showView(screen, 7);
    }
}
