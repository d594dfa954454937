/*
 * A location flyout with a header that shows the location and a footer with trip search and
 * station table buttons. refresh rebuilds the header's view model and fetches the last location
 * through LocationUpdateCallback. It shows each footer button only when its flag bit, the app
 * configuration and the location allow it. All visible buttons share one MapFlyoutClickListener,
 * and the reachability and live map filter buttons are always hidden. The flyout has no content
 * view and no fragment.
 */
package app.map.flyout;

import de.talnolor.data.TalnolorDataTypes;

import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import app.display.LocationRequester;
import app.display.ViewUtils;
import app.positioning.request.LocationRequestSource;
import app.map.overlay3.LiveMapManager;
import app.navigation.ViewNavigator;
import app.overview.model.LocationViewModel;

import de.talnolor.android.map.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.TalnolorDataTypes.FlyoutType;
import de.talnolor.data.Location;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.MapComponent;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.ui.view.LocationView;

public class SimpleLocationFlyout extends LocationFlyoutProvider {
    public final MapFlyoutClickListener clickListener;
    public View footerView;
    public View headerView;
    public LocationViewModel locationModel;
    /**
     * A bit set of the footer buttons that are allowed; refresh reads it through hasFlag.
     */
    public final int flags;
    public LocationView headerLocationView;

    public SimpleLocationFlyout(ComponentActivity activity, ViewNavigator viewNavigation, Location location, MapScreen screen, MapViewModel mapViewModel, MapComponent mapComponent, LiveMapManager liveMapManager, int flags) {
        super(activity, location, mapViewModel);
        clickListener = new MapFlyoutClickListener(activity, viewNavigation, screen, mapComponent, mapViewModel, liveMapManager, null, location);
        this.flags = flags;
        headerView = LayoutInflater.from(context).inflate(R.layout.haf_simple_location_flyout_header, null, false);
        headerLocationView = headerView.findViewById(R.id.view_map_flyout_simple_header);
        // The inherited flyoutView points at the header's loading progress view instead of a
        // separate content view.
        flyoutView = headerView.findViewById(R.id.progress_location_loading);
        footerView = View.inflate(context, R.layout.haf_flyout_mobilitymap_location_footer, null);
        // setLocation is called only after the header and footer views have been assigned.
        setLocation(location);
    }

    /**
     * Returns true only when every bit of flag is set in value. For example, value 5 with flag 4
     * gives 5&4=4, which is true, while flag 2 gives 0, which is false.
     */
    public final boolean hasFlag(int value, int flag) {
        return (value & flag) == flag;
    }

    @Override
    public TalnolorDataTypes.FlyoutType getType() {
        return TalnolorDataTypes.FlyoutType.LOCATION;
    }

    @Override
    public View getFooterView() {
        return footerView;
    }

    @Override
    public View getHeaderView() {
        return headerView;
    }

    @Override
    public String getTrackingFlyoutType() {
        return location.getTypeAsNameString();
    }

    @Override
    public void refresh() {
        // A new view model is created on every refresh, before the callback below can write the
        // position into it.
        locationModel = new LocationViewModel(context, location);
        headerLocationView.setViewModel(locationModel);
        final LocationService locationService = LocationServiceFactory.getLocationService(context);
        final LocationUpdateCallback callback = new LocationUpdateCallback(this);
        final long now = System.currentTimeMillis();
        // Request a fresh position at most every 90 seconds
        if (LocationRequester.lastRequestTime + 90000L < now) {
            locationService.requestLocation(LocationRequestSource.createDefault());
            LocationRequester.lastRequestTime = now;
        }
        // The cached last location is read on every refresh, whether or not a new request was
        // made.
        locationService.getLastLocation(callback);
        // Flag bits: 1 = as start, 2 = as destination, 4 = station table
        final boolean tripSearchAllowed = !MainConfig.instance.isTripSearchCallPrevented();
        final boolean showFromHereButton = hasFlag(flags, 1) && tripSearchAllowed && location.isMapSelectable();
        final boolean showToHereButton = hasFlag(flags, 2) && tripSearchAllowed && location.isMapSelectable();
        final boolean stationTableAllowed = !MainConfig.instance.isStationTableCallPrevented();
        // The station table button also needs a station location, unless multi-station tables are
        // enabled.
        final boolean showStationTableButton = hasFlag(flags, 4) && stationTableAllowed && (location.getType() == Location.TYP_STATION || MainConfig.instance.isMultiStationTableEnabled());
        // The results are ORed, so the footer shows if any one of the three buttons ends up
        // visible.
        boolean hasButton = updateButton(R.id.button_map_flyout_mobilitymap_stboard, showStationTableButton);
        hasButton |= updateButton(R.id.button_map_flyout_mobilitymap_as_destination, showToHereButton);
        hasButton |= updateButton(R.id.button_map_flyout_mobilitymap_as_start, showFromHereButton);
        ViewUtils.setVisibleOrGoneSimple(footerView.findViewById(R.id.button_map_flyout_mobilitymap_reachability), false);
        ViewUtils.setVisibleOrGoneSimple(footerView.findViewById(R.id.button_map_flyout_mobilitymap_livemap_filter), false);
        // The footer is hidden when no button is visible and shown again otherwise.
        ViewUtils.setVisibleOrGoneSimple(footerView, hasButton);
    }

    /**
     * Returns whether the button is visible after the update, and false when the footer has no
     * such view. A button that gets hidden keeps any listener set earlier.
     */
    public final boolean updateButton(int buttonId, boolean shouldShow) {
        View view = footerView.findViewById(buttonId);
        if (view == null) {
            return false;
        }
        if (shouldShow) {
            view.setOnClickListener(clickListener);
        }
        ViewUtils.setVisibleOrGoneSimple(view, shouldShow);
        // Reads back the real visibility rather than returning shouldShow.
        return view.getVisibility() == View.VISIBLE;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    /**
     * With no content, the flyout consists of only its header and footer.
     */
    @Override
    public boolean hasContent() {
        return false;
    }

}
