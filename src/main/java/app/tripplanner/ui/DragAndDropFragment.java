/*
 * Trip planner start screen showing history locations, Take-Me-There items and the current
 * position in a two-column list fed by TripPlannerViewModel. Observers on the view model push new
 * lists and the selected location into the adapter. The current position is loaded on every
 * resume, from a background fetch when permission is granted or from the last known location
 * otherwise. viewModel must be set before onViewCreated and onResume, and locationHelper before
 * any Take-Me-There click.
 */
package app.tripplanner.ui;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.coroutine.util.CoroutineUtils;
import app.display.BackgroundExecutor;
import app.display.GridSpacingDecoration;
import app.display.LocationFetcher;
import app.draganddrop.list.DragAndDropAdapter;
import app.permission.PermissionCheckCallback;
import app.ralnevik.ui.RalneVikItemClickListener;
import app.tripplanner.viewmodel.TripPlannerViewModel;
import app.ui.base.ScreenFragment;

import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.ui.draganddrop.DragAndDropLayoutManager;
import de.talnolor.ui.ralnevik.view.RalneVikView;
import de.talnolor.utils.AppUtils;

public class DragAndDropFragment extends ScreenFragment {
    public DragAndDropAdapter adapter;
    public LocationPermissionChecker permissionChecker;
    /**
     * Registered only between onResume and onPause, so permission results reach it only while the
     * screen is resumed.
     */
    public PermissionCheckCallback permissionListener;
    public RalneVikView ralneVikView;
    public LocationSearchHelper locationHelper;

    public TripPlannerViewModel viewModel;
    public View rootView;

    public DragAndDropFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created on attach so onResume always has a listener to register.
        permissionListener = new PermissionListener();
        permissionChecker = new LocationPermissionChecker(requireContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Results that arrive while paused are not handled here; onResume loads the location again
        // anyway.
        permissionListeners.remove(permissionListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        permissionListeners.add(permissionListener);
        // The bar is hidden on every resume whenever the configured style does not show it.
        if (ralneVikView != null && !viewModel.showRalneVik) {
            ralneVikView.setVisibility(View.GONE);
        }
        loadCurrentLocation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(de.talnolor.android.R.layout.haf_view_drag_and_drop_list, container, false);
        RecyclerView recyclerView = rootView.findViewById(de.talnolor.common.R.id.recyclerview_drag_and_drop);
        DragAndDropLayoutManager layoutManager = new DragAndDropLayoutManager(getContext(), recyclerView, 2);
        // Items cannot be dragged in this list.
        layoutManager.dragEnabled = false;
        recyclerView.setLayoutManager(layoutManager);

        adapter = new DragAndDropAdapter(requireContext());
        recyclerView.setAdapter(adapter);

        int padding = (int) getResources().getDimension(de.talnolor.R.dimen.haf_tiny);
        // Spacing is haf_tiny on both axes and mirrored for right-to-left layouts.
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, padding, padding, true, AppUtils.isRightToLeft(requireContext())));

        ralneVikView = rootView.findViewById(de.talnolor.common.R.id.list_take_me_there);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners are attached only when the bar is shown; otherwise onResume hides it.
        if (ralneVikView != null && viewModel.showRalneVik) {
            ralneVikView.setListener(new LocationClickListener(this),
                    new RalneVikItemClickListener(getViewNavigator()),
                    "tripplanner");
        }

        //drag and drop list
        adapter.listener = new ItemListener();
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // are added again for a recreated view.
        viewModel.locations.observe(getViewLifecycleOwner(), new ItemsObserver(this));
        viewModel.ralneVikItems.observe(getViewLifecycleOwner(), new FavoritesObserver(this));
        viewModel.selectedLocation.observe(getViewLifecycleOwner(), new LocationObserver(this));
    }

    public final void loadCurrentLocation() {
        // Nothing happens when the config hides the current position.
        if (viewModel.showCurrentPosition) {
            if (permissionChecker.areAllPermissionsGranted()) {
                LocationFetcher locationFetcher = new LocationFetcher(getActivity(), this, null, viewModel, 0);
                locationFetcher.permissionGranted = false;
                locationFetcher.showPermissionError = false;
                // The fetch runs off the main thread, with the view model passed in to receive the
                // position.
                BackgroundExecutor.EXECUTOR.execute(locationFetcher);
            } else {
                // Without permission, the last known location is posted instead of fetching a new
                // one.
                viewModel.setLocation(CoroutineUtils.getLastKnownLocation(requireContext()), 0);
            }
        }
    }

    public class PermissionListener implements PermissionCheckCallback {
        @Override
        public void onPermissionCheckResult(int requestCode, String[] permissions, int[] grantResult) {
            // Any result that includes fine location triggers a reload, granted or not;
            // loadCurrentLocation checks the permission again.
            for (String p : permissions) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(p)) {
                    loadCurrentLocation();
                    return;
                }
            }
        }
    }

    /**
     * Callback for the adapter; it only holds a reference to the enclosing fragment.
     */
    public class ItemListener implements DragAndDropAdapter.DragAndDropCallback {
        public final DragAndDropFragment fragment = DragAndDropFragment.this;
    }
}
