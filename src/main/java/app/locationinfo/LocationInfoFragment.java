package app.locationinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.a.u.delegate.HimProduct;
import app.location.ui.StationTableViewModel2;
import app.ui.base.ScreenFragment;
import de.talnolor.android.R;
import de.talnolor.location.LocationScreen;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.ui.view.CustomListView;

/**
 * The INFO tab of the station screen: what is known about the selected station (its texts) and
 * the product groups serving it, kept up to date with the station selected in the view model.
 */
public class LocationInfoFragment extends ScreenFragment {

    /** Opens the line information of a line listed with its status. */
    public interface LineStatusCallback {
        void showLineInfo(HimProduct product);
    }

    public StationTableViewModel2 viewModel;
    public LocationScreen locationScreen;
    /** The map showing the station, where the screen has one. */
    public MapViewModel mapViewModel;

    public LocationInfoAdapter locationAdapter;
    public ProductGroupAdapter productGroupAdapter;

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
        return root;
    }
}
