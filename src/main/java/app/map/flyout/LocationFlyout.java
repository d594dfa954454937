/*
 * Builds the map flyout for one selected location: a header bound to the location, a footer of
 * action buttons, and optional body content. That content is either the first content the given
 * providers offer or a departures table for stations. The constructor inflates header and footer,
 * wires the shared footer click listener and its callbacks, then hands the location to
 * setLocation. refresh recomputes content, button visibility and the tariff link, and starts a
 * throttled position request. Lifecycle callbacks pass show and hide on to the content, reload
 * server layers on resume, and cancel reachability and quick-walk work on close.
 */
package app.map.flyout;

import de.talnolor.data.TalnolorDataTypes;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.display.BackgroundExecutor;
import app.display.LocationRequester;
import app.display.ViewUtils;
import app.data.push.CalendarDate;
import app.data.push.Tariff;
import app.core.navigation.NavigationHolder;
import app.livemap.LiveMapController;
import app.location.ui.StationTableSources;
import app.location.ui.menu.SearchViewModel;
import app.location.ui.menu.StationTableFragment;
import app.location.ui.menu.StationTableSettings;
import app.map.layers.ReachabilityController;
import app.map.overlay3.LiveMapManager;
import app.map.overlay3.QuickWalkLauncher;
import app.map.flyout.MapFlyoutClickListener;
import app.navigation.NavigationControllerFactory;
import app.navigation.ViewNavigator;
import app.nav.ExternalLinkProviderImpl;
import app.nav.ExternalLinkProvider.ExternalLinkAction;
import app.overview.model.LocationViewModel;
import app.positioning.request.LocationRequestSource;
import app.stationtable.request.WellaLinConfig;
import app.tariff.TicketFactory;

import de.talnolor.android.map.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.ExternalLink;
import de.talnolor.data.TalnolorDataTypes.FlyoutType;
import de.talnolor.data.Location;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.component.MapComponent;
import de.talnolor.maps.data.MapConfiguration;
import de.talnolor.maps.pojo.HaitiLayer;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.pojo.Reachability;
import de.talnolor.maps.view.ReachabilityLegendView;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.ui.view.FlyoutFooterButton;
import de.talnolor.ui.view.LocationView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;

public class LocationFlyout extends LocationFlyoutProvider {

    public final Activity activity;
    public final ViewNavigator mapContext;

    public final MapScreen mapScreen;
    /**
     * Live map state; its mapVisible flag feeds stationFilterAsButton, and closing the flyout can
     * switch it on again.
     */
    public final LiveMapManager flyoutSettings;
    /**
     * The single click listener given to every button that updateFooterButton shows; refresh keeps
     * its location in step with the flyout's.
     */
    public final MapFlyoutClickListener footerClickListener;
    /**
     * Content providers in priority order; refresh asks them in turn and keeps the first non-null
     * content.
     */
    public final List<FlyoutContentProvider> mapLayers;

    public MapConfiguration mapConfiguration;

    // secondary content shown in the flyout
    @Nullable
    public FlyoutContent locationInfo;
    @Nullable
    public StationTableFragment footerFragment;
    @Nullable
    public SearchViewModel departuresProvider;

    public final boolean stationFilterEnabled;
    public final boolean stationFilterAsButton;
    public final QuickWalkLauncher filterState;

    /**
     * When true, each resume recalculates reachability for the current location.
     */
    public boolean reloadPending;

    // header view
    public View headerView;
    @Nullable
    public LocationView locationHeader;
    @Nullable
    public ReachabilityLegendView reachabilityLegend;
    @Nullable
    public LocationViewModel locationViewModel;

    // footer view
    public View footerView;
    public View reachabilityButton;
    public TextView externalLinkButton;

    @Nullable
    public HaitiLayer haitiLayer;

    public LocationFlyout(@NonNull ComponentActivity activity, @NonNull ViewNavigator mapContext, @NonNull Location location,
                          @NonNull MapScreen mapScreen, @NonNull MapViewModel mapViewModel,
                          @NonNull MapConfiguration mapConfiguration, @NonNull MapComponent mapComponent, @NonNull LiveMapManager liveMapManager,
                          @NonNull List<FlyoutContentProvider> mapLayers) {
        super(activity, location, mapViewModel);
        this.activity = activity;
        this.mapContext = mapContext;
        this.mapScreen = mapScreen;
        this.flyoutSettings = liveMapManager;
        this.mapConfiguration = mapConfiguration;

        LiveMap liveMap = mapConfiguration.getLiveMapConfiguration();
        // A missing live map configuration means no station filter.
        stationFilterEnabled = liveMap != null && liveMap.getStationFilter();
        // The filter becomes a footer button only if the live map is visible at construction. For
        // example, with the filter on and as-button on but the map hidden, this is false, so the
        // block below makes the map visible instead.
        stationFilterAsButton = stationFilterEnabled && liveMap.getStationFilterAsButton() && liveMapManager.mapVisible;
        filterState = new QuickWalkLauncher(activity, mapScreen, mapViewModel);
        footerClickListener = new MapFlyoutClickListener(activity, mapContext, mapScreen, mapComponent, mapViewModel, flyoutSettings, filterState, location);
        this.mapLayers = mapLayers;

        this.mapConfiguration = mapConfiguration;

        footerView = View.inflate(context, R.layout.haf_flyout_mobilitymap_location_footer, null);
        reachabilityButton = footerView.findViewById(R.id.button_map_flyout_mobilitymap_reachability);
        externalLinkButton = footerView.findViewById(R.id.button_map_flyout_mobilitymap_external_link);
        // Both callbacks are built around this flyout instance.
        footerClickListener.flyoutCallback = new FlyoutListener(this);
        footerClickListener.reachabilityCallback = new ReachabilityLoadingListener(this);

        // An enabled filter that is not offered as a button makes the live map visible right away.
        if (stationFilterEnabled && !stationFilterAsButton) {
            flyoutSettings.setMapVisible(true);
        }

        headerView = View.inflate(context, R.layout.haf_flyout_mobilitymap_location_header, null);
        locationHeader = headerView.findViewById(R.id.view_map_flyout_mobilitymap_header);
        reachabilityLegend = headerView.findViewById(R.id.view_map_flyout_mobilitymap_reachability_legend);

        // flyoutView receives the header's loading progress view.
        flyoutView = headerView.findViewById(R.id.progress_location_loading);
        Reachability reachability = mapConfiguration.getReachability();
        // The legend's maximum duration is set only when reachability is configured.
        if (reachability != null) {
            reachabilityLegend.setMaxDuration(reachability.getMaxDuration());
        }

        // Runs after every view, button and listener field above has been assigned.
        setLocation(location);

        LiveMapController journeyController = flyoutSettings.journeyLayer;
        // A 3D train-follow animation in progress is redirected to the selected location;
        // otherwise the journey layer is left untouched.
        if (journeyController != null && journeyController.followTrain3D && journeyController.isJourneyAnimating()) {
            journeyController.applyTarget(new LiveMapController.Target(location));
        }
    }

    @Override
    public TalnolorDataTypes.FlyoutType getType() {
        return TalnolorDataTypes.FlyoutType.LOCATION;
    }

    @Override
    public View getHeaderView() {
        return headerView;
    }

    @Nullable
    @Override
    public View getFooterView() {
        return footerView;
    }

    @Override
    public boolean hasContentView() {
        // Only web content counts as a content view, and instanceof is false for null as well.
        // getContentView below still returns the view of any content type.
        return locationInfo != null && locationInfo instanceof WebFlyoutProvider.WebFlyoutContent;
    }

    @Override
    public View getContentView() {
        return locationInfo != null ? locationInfo.view : null;
    }

    /**
     * Station table fragment shown in the flyout, if any.
     */
    @Nullable
    @Override
    public Fragment getFragment() {
        return footerFragment;
    }

    public final boolean updateButtonVisibility(@IdRes int buttonRes, boolean visible) {
        // Shows or hides a button without changing its label.
        return updateFooterButton(buttonRes, visible, null, false);
    }

    public final boolean updateFooterButton(@IdRes int buttonRes, boolean visible, String label, boolean changeText) {
        FlyoutFooterButton button = footerView.findViewById(buttonRes);
        // A missing button id counts as not visible.
        if (button == null) {
            return false;
        }
        if (visible) {
            if (changeText) {
                button.setText(label);
            }
            // Every visible button gets the same footer click listener.
            button.setOnClickListener(footerClickListener);
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
        // The result reads the view state back, so callers can OR it into a flag that tells
        // whether any footer button is visible.
        return button.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean hasContent() {
        return locationInfo != null || footerFragment != null;
    }

    /**
     * Type label of the flyout, taken from the content if it provides one.
     */
    @Override
    public String getTrackingFlyoutType() {
        String contentUrl = locationInfo != null ? locationInfo.getContentUrl() : null;
        // Falls back to the location's type name when there is no content or the content has no
        // URL.
        return contentUrl == null ? location.getTypeAsNameString() : contentUrl;
    }

    @Override
    public void onCollapsed() {
        super.onCollapsed();
        if (locationInfo != null) {
            locationInfo.onHide();
        }
    }

    @Override
    public void onExpanded() {
        super.onExpanded();
        if (locationInfo != null) {
            locationInfo.onShow();
        }
    }

    @Override
    public void onResumed(@NonNull LifecycleOwner owner) {
        // Marks the lifecycle resumed and reloads server layers on every resume.
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
        loadServerLayers();
        if (reloadPending) {
            // A pending reload recalculates reachability with a fresh loading listener.
            footerClickListener.reachabilityFeature.calculate(location, new ReachabilityLoadingListener(this));
        }
    }

    @Override
    public void onClosed(boolean navigateToDestination, boolean isCleared) {
        super.onClosed(navigateToDestination, isCleared);

        LiveMap liveMap = mapConfiguration.getLiveMapConfiguration();
        // On close the map is made visible when the filter is enabled and either is not a button
        // or the map is visible right now.
        if (liveMap != null && liveMap.getStationFilter() && (!liveMap.getStationFilterAsButton() || flyoutSettings.mapVisible)) {
            flyoutSettings.setMapVisible(true);
        }

        // Cancels any reachability calculation started from the footer, then the quick-walk work.
        ReachabilityController controller = footerClickListener.reachabilityFeature;
        if (controller != null) {
            controller.cancel();
        }
        QuickWalkLauncher state = filterState;
        if (state != null) {
            state.cancel();
        }

        // A server layer loaded for this location is taken off the map again.
        if (haitiLayer != null) {
            mapViewModel.removeLayer(haitiLayer);
        }
    }

    @Override
    public void refresh() {
        // The footer listener takes the current location before the buttons are rebuilt.
        footerClickListener.location = location;

        // A new header view model is built on every refresh.
        locationViewModel = new LocationViewModel(context, location);
        locationHeader.setViewModel(locationViewModel);

        // show content
        boolean hasCustomContent = false;
        // The first provider that returns content wins. If every provider returns null,
        // locationInfo ends as null; with an empty provider list the previous content stays.
        for (FlyoutContentProvider provider : mapLayers) {
            locationInfo = provider.createContent();
            if (locationInfo != null) {
                locationInfo.expandCallback = new FlyoutUpdateAction(this);
                hasCustomContent = true;
                break;
            }
        }
        // show station table for default case
        if (!hasCustomContent
                && (mapConfiguration == null || mapConfiguration.getMobilityMapConfiguration() == null || !mapConfiguration.getMobilityMapConfiguration().getHideFlyoutStationtable())
                && location.getType() == Location.TYP_STATION
                && (footerFragment == null || departuresProvider.repository.selectedLocation.getValue() != location)) {
            // With REQUEST_NOW_SETS_NOW_MODE true (the default) no start date is fixed; when
            // false, the current date is captured now.
            boolean requestNowSetsNow = MainConfig.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true);
            CalendarDate startDate = !requestNowSetsNow ? new CalendarDate() : null;
            WellaLinConfig showDeparturesRequest = new WellaLinConfig(location, startDate, true);
            footerFragment = new StationTableFragment();
            // When the keys are absent, countdown display defaults to off and grouped departures
            // to on.
            boolean showCountdown = MainConfig.instance.getBoolean("STATION_FLYOUT_COUNTDOWN_DEPARTURES", false);
            boolean showGroups = MainConfig.instance.getBoolean("STATION_FLYOUT_GROUPED_DEPARTURES", true);
            StationTableSettings stationTableSettings = new StationTableSettings(showCountdown, showGroups);
            final StationTableSources model = new StationTableSources(context, stationTableSettings, showDeparturesRequest, null);
            // The fragment uses the same search engine held in departuresProvider, which the reuse
            // check above reads.
            departuresProvider = model.getSearchEngine(true);
            footerFragment.viewModel = departuresProvider;
            footerFragment.setSelectedTab(mapScreen);
        }

        // show buttons
        boolean hasButton = updateButtonVisibility(R.id.button_map_flyout_mobilitymap_stboard, !MainConfig.instance.hideWellaLinButton() && (location.getType() == Location.TYP_STATION || MainConfig.instance.isWellaLinForAllLocations()));

        // The reachability button is toggled here and again by updateButtonVisibility on the next
        // line.
        ViewUtils.setVisibleOrGoneSimple(reachabilityButton, location.isMapSelectable() && mapConfiguration.getReachability() != null);
        // Each call sits before the || so it always runs. With hasButton first, a true flag would
        // skip the remaining updates; for example, a visible board button would leave the
        // reachability button unchanged.
        hasButton = updateButtonVisibility(R.id.button_map_flyout_mobilitymap_reachability, location.isMapSelectable() && mapConfiguration.getReachability() != null) || hasButton;
        hasButton = updateButtonVisibility(R.id.button_map_flyout_mobilitymap_as_destination, !MainConfig.instance.hideConnectionButtons() && location.isMapSelectable()) || hasButton;
        hasButton = updateButtonVisibility(R.id.button_map_flyout_mobilitymap_as_start, !MainConfig.instance.hideConnectionButtons() && location.isMapSelectable()) || hasButton;
        hasButton = updateButtonVisibility(R.id.button_map_flyout_mobilitymap_livemap_filter, stationFilterAsButton) || hasButton;

        // The holder's navigation controller is cast to the external link provider to ask for a
        // link action for this location.
        ExternalLinkProviderImpl flyoutLinkProvider = (ExternalLinkProviderImpl) ((NavigationControllerFactory) NavigationHolder.controller).createNavigationController(activity, mapContext);
        ExternalLinkAction externalLinkAction = flyoutLinkProvider.createActionForLocation(location);
        // The tariffs button shows only when an action exists, and it takes that action's label.
        hasButton = updateFooterButton(R.id.button_map_flyout_mobilitymap_tariffs, externalLinkAction != null, externalLinkAction != null ? ((ExternalLinkProviderImpl.ExternalLinkItem) externalLinkAction).getLabel() : null, true) || hasButton;

        // The footer is hidden when none of the buttons above is visible; the external link button
        // set below does not count.
        ViewUtils.setVisibleOrGoneSimple(footerView, hasButton);

        // request current geolocation
        LocationService locationService = LocationServiceFactory.getLocationService(context);

        LastLocationUpdater lastLocationListener = new LastLocationUpdater(this, location);
        long now = System.currentTimeMillis();
        // Fresh position requests are limited to one per 90000 ms, using the shared
        // LocationRequester timestamp. With the last request at 0, a refresh at 60 s skips the
        // request and one at 100 s sends it. The last known position is read either way.
        if (LocationRequester.lastRequestTime + 90000L < now) {
            LocationRequestSource source = LocationRequestSource.createDefault();
            locationService.requestLocation(source);
            LocationRequester.lastRequestTime = now;
        }
        locationService.getLastLocation(lastLocationListener);

        // request tariff button
        ExternalLinkProviderImpl external = (ExternalLinkProviderImpl) ((NavigationControllerFactory) NavigationHolder.controller).createNavigationController(activity, mapContext);
        // The tariff link is built with the link provider's activity; this local hides the
        // activity field.
        Activity activity = external.activity;
        ExternalLink provider;
        Tariff tariff = location.getTariff();
        // With no tariff, or no link created for it, the external link button is hidden and its
        // text is null.
        if (tariff != null) {
            provider = TicketFactory.createTariffLink(activity, tariff.getMaxPrice(), tariff, null);
            if(provider != null) {
                provider.setLocation(location);
            }
        } else {
            provider = null;
        }
        // ExternalLinkItem is an inner class, so it is created on the external provider instance.
        ExternalLinkProviderImpl.ExternalLinkItem action = provider != null ? external.new ExternalLinkItem(provider) : null;
        ViewUtils.setVisibleOrGoneSimple(externalLinkButton, action != null);
        String label = null;
        if (action != null) {
            label = action.getLabel();
        }
        if (externalLinkButton != null) {
            externalLinkButton.setText(label);
        }
        View button = externalLinkButton;
        // The listener is attached even for a null action; the button is hidden in that case.
        View.OnClickListener actionListener = new ActionClickListener(action);
        if (button != null) {
            button.setOnClickListener(actionListener);
        }

        // Server layers load after all views are set, and closeInFlyout runs last.
        loadServerLayers();
        closeInFlyout();
    }

    /**
     * load map layers from server
     */
    public final void loadServerLayers() {
        final String provider = location.getProvider();
        // Runs only when MAP_USE_SERVER_LAYERS is on (off when absent) and the location names a
        // provider. Loading happens on the background executor, started from both refresh and
        // onResumed.
        if (MainConfig.instance.getBoolean("MAP_USE_SERVER_LAYERS", false) && provider != null) {
            HaitiLayerLoader r = new HaitiLayerLoader(this, provider);
            BackgroundExecutor.EXECUTOR.execute(r);
        }
    }
}
