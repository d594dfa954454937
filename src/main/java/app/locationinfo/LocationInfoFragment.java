package app.locationinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.a.u.delegate.HimProduct;
import app.nav.container.ScreenEntry;
import app.navigation.ViewNavigator;
import app.net.PushManager;
import app.location.ui.LocationSaveTask;
import app.location.ui.StationTableSources;
import app.ui.base.ScreenFragment;
import de.talnolor.android.R;
import de.talnolor.app.menu.NavigationAction;
import de.talnolor.app.menu.NavigationActionProvider;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.ExternalLink;
import de.talnolor.data.Location;
import de.talnolor.location.LocationScreen;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import kotlin.Pair;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.utils.AppUtils;

/**
 * The INFO tab of the station screen: what is known about the selected station (its texts) and
 * the product groups serving it, kept up to date with the station selected in the view model.
 */
public class LocationInfoFragment extends ScreenFragment {

    /** Opens the line information of a line listed with its status. */
    public interface LineStatusCallback {
        void showLineInfo(HimProduct product);
    }

    public StationTableSources viewModel;
    public LocationScreen locationScreen;
    /** The map showing the station, where the screen has one. */
    public MapViewModel mapViewModel;

    public LocationInfoAdapter locationAdapter;
    public ProductGroupAdapter productGroupAdapter;
    public NetworkMapAdapter networkMapAdapter;
    /** The station's network maps (their heading and list), shown only when there are some. */
    public View networkMapList;
    /** The lines serving the station, each with its status (LineStatusAdapter). */
    public ExpandView lineStatusView;

    public ViewNavigator getScreenNavigation() {
        return getViewNavigator();
    }

    /** Shows the selected station on the screen's map (phones; tablets refresh their shared map). */
    public void updateMap(MapViewModel model) {
        Location location = viewModel.selectedLocation.getValue();
        if (location != null) {
            model.zoomToLocation(location, true);
        }
    }

    /**
     * The menu entry of a map (its tag) with a new map screen of the given configuration, which
     * MapObserver opens at the station; null when the menu has no such screen entry.
     */
    public Pair<ScreenEntry, ScreenFragment> findScreen(String tag, String configurationKey) {
        NavigationAction action = NavigationActionProvider.getAction(tag);
        if (!(action instanceof ScreenEntry)) {
            return null;
        }
        return new Pair<>((ScreenEntry) action, MapScreen.newInstance(configurationKey));
    }

    /** Opens the link (of the station's tariff box), reported to tracking under the key. */
    public void openExternalLink(ExternalLink link, String trackingKey) {
        if (link != null) {
            PushManager.openLink(requireActivity(), link, (ScreenNavigation) getViewNavigator(), trackingKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.haf_screen_location_info, container, false);
        CustomListView infoList = root.findViewById(R.id.list_location_info);
        locationAdapter = new LocationInfoAdapter(requireContext());
        infoList.setAdapter(locationAdapter);
        CustomListView productList = root.findViewById(R.id.list_location_products);
        productGroupAdapter = new ProductGroupAdapter(requireContext());
        productList.setAdapter(productGroupAdapter);

        viewModel.selectedLocation.observe(getViewLifecycleOwner(), new LocationObserver(this, infoList));
        viewModel.selectedLocation.observe(getViewLifecycleOwner(), new ProductGroupObserver(this));
        CustomListView networkMaps = root.findViewById(R.id.list_location_network_maps);
        networkMapAdapter = new NetworkMapAdapter(requireContext());
        networkMaps.setAdapter(networkMapAdapter);
        networkMapList = root.findViewById(R.id.container_location_network_maps);
        viewModel.selectedLocation.observe(getViewLifecycleOwner(), new StationProductObserver(this));
        lineStatusView = root.findViewById(R.id.expand_location_line_status);
        lineStatusView.setExpanded(true);
        viewModel.selectedLocation.observe(getViewLifecycleOwner(), new LineStatusObserver(this));
        // the station's details (the lines serving it) are fetched, then the station is selected anew
        AppUtils.runInBackground(new LocationSaveTask(viewModel.contextHolder, viewModel.selectedLocation.getValue()));
        return root;
    }
}
