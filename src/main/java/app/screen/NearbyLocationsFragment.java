/*
 * Screen that lists locations near the device. Each resume, and each pull-to-refresh, asks the
 * location service for a position. NearbyLocationListener then turns that position into a
 * Location, stores it, and starts a nearby search. NearbyLocationsCallback fills the adapter and
 * turns the refresh indicator off again. The refresh indicator and messages always go through the
 * UI thread, because these callbacks can arrive on other threads.
 */
package app.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.coroutine.util.CoroutineUtils;
import app.location.proxy.LocationProxy;
import app.location.request.LocationRepositoryFactory;
import app.location.request.LocationRequestParams;
import app.location.request.LocationSearchService;
import app.location2.request.RequestConstraints;
import app.ui.base.ScreenFragment;
import app.ui.list.NearbyLocationAdapter;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.request.LocationServiceRequest;
import de.talnolor.ui.view.EmptyAdapterView;
import de.talnolor.ui.view.RecyclerViewWithEmptyView;
import de.talnolor.utils.AppUtils;

public class NearbyLocationsFragment extends ScreenFragment {

    public ViewGroup rootGroup;
    public Location location;

    public NearbyLocationAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public Integer requestCode;

    public EmptyAdapterView emptyView;
    public View permissionMessage;
    public RecyclerViewWithEmptyView resultList;
    /** The products the list is limited to (a product bit mask), or null for the adapter's default. */
    public Integer productFilter;

    public NearbyLocationsFragment(Location location, LocationProxy callback) {
        this.location = location;

        // MapSetupTask, which receives the LocationProxy, runs once the fragment is attached
        // rather than here in the constructor.
        runWhenAttached(new MapSetupTask(this, callback));

        keepAlive = true;
    }

    /**
     * Static so callbacks can call it with the fragment. The message goes through
     * ClearSearchTextRunnable on the UI thread.
     */
    public static void showMessage(NearbyLocationsFragment nearbyLocationsFragment, CharSequence charSequence) {
        AppUtils.runOnUiThread(new ClearSearchTextRunnable(nearbyLocationsFragment, charSequence));
    }

    public final void setRefreshing(boolean refreshing) {
        // Posted to the UI thread, so location and search callbacks can call it from any thread.
        AppUtils.runOnUiThread(new RefreshStateRunnable(this, refreshing));
    }

    public final void refreshLocation() {
        LocationService service = LocationServiceFactory.getLocationService(requireContext());

        // ViewVisibilityRunnable is queued with false before the refresh state is updated.
        AppUtils.runOnUiThread(new ViewVisibilityRunnable(this, false));

        // show the refresh indicator while pulled or while there is nothing to show yet
        boolean refreshing = this.refreshLayout != null && this.refreshLayout.isRefreshing() || this.adapter == null
                || this.adapter.getItemCount() == 0;
        // For example, a first load with an empty adapter shows the indicator even though no pull
        // started it.
        setRefreshing(refreshing);
        // Inner listener, so its callbacks update this fragment. Its constructor ignores the null
        // callback argument.
        LocationServiceRequest r = new LocationServiceRequest(this.new NearbyLocationListener(null));
        r.addConstraint(RequestConstraints.DEFAULT);
        service.requestLocation(r);
    }

    @Override
    @SuppressLint("WrongViewCast")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated only once. On later calls it is detached from its old parent so it
        // can be returned again.
        if (this.rootGroup == null) {
            this.rootGroup = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_nearby_locations, container, false);
            this.resultList = this.rootGroup.findViewById(R.id.result_list);
            this.resultList.setHasFixedSize(true);
            this.resultList.setHideRecyclerViewWhenEmpty(false);
            this.resultList.setAdapter(this.adapter);
            this.emptyView = this.rootGroup.findViewById(R.id.view_nearby_locations_empty);
            this.emptyView.setProgressMode(false);
            this.resultList.setEmptyView(this.emptyView);
            this.refreshLayout = this.rootGroup.findViewById(R.id.swipe_refresh);
            // A pull-down starts a new location request through the same path as onResume.
            this.refreshLayout.setOnRefreshListener(this::refreshLocation);
            CoroutineUtils.styleSwipeRefresh(this.refreshLayout);
            this.permissionMessage = this.rootGroup.findViewById(R.id.container_permission_message);
            View settingsButton = this.permissionMessage.findViewById(R.id.button_settings_permissions);
            if (settingsButton != null) {
                // Opens the app's settings, for example so the user can grant the location
                // permission.
                settingsButton.setOnClickListener(new SettingsPermissionClickListener(getContext(), null));
            }
        } else if (this.rootGroup.getParent() != null) {
            ((ViewGroup) this.rootGroup.getParent()).removeView(this.rootGroup);
        }

        return this.rootGroup;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a new position request, so the list is refreshed whenever the screen
        // comes back.
        refreshLocation();
    }


    public class NearbyLocationListener implements ILocationServiceListener {
        public final NearbyLocationsFragment fragment = NearbyLocationsFragment.this;

        public NearbyLocationListener(NearbyLocationsCallback callback) {
        }

        @Override
        public void onError(ErrorType errorType) {
            // The error is handled on the UI thread by LocationErrorTask.
            AppUtils.runOnUiThread(new LocationErrorTask(this, errorType));
        }

        @Override
        public void onLocationFound(GeoPositioning location) {
            // Longitude becomes x and latitude becomes y of the new Location.
            Location locationCompat = new Location();
            locationCompat.setX(location.getLongitude());
            locationCompat.setY(location.getLatitude());
            NearbyLocationsFragment.this.location = locationCompat;
            // Keeps the indicator on during the search that follows.
            // NearbyLocationsCallback.onFinish turns it off.
            setRefreshing(true);

            LocationRequestParams params = new LocationRequestParams();
            params.location = NearbyLocationsFragment.this.location;
            params.flags = 2;
            // The search is centred on the position just found, and it replaces the fragment's
            // location field.
            params.center = params.location.getPoint();
            params.minTransfers = -1;
            params.includeFoot = false;
            LocationSearchService search = new LocationSearchService(LocationRepositoryFactory.createRepository(requireContext()), params);
            search.setListener(new NearbyLocationsCallback(NearbyLocationsFragment.this));
            search.search();
        }

        /**
         * A timeout does nothing, so the refresh indicator stays as it was last set.
         */
        @Override
        public void onTimeout() {
        }
    }

    /**
     * Click listener that opens the app's system settings. The callback argument is ignored.
     */
    public static class SettingsPermissionClickListener implements View.OnClickListener {

        public final Context context;

        public SettingsPermissionClickListener(Context context, NearbyLocationsCallback callback) {
            this.context = context;
        }

        @Override
        public final void onClick(View v) {
            AppUtils.openAppSettings(this.context);
        }
    }

}
