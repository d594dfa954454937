/*
 * Lists the locations of the mobility layer in a flyout, ordered by distance from the map camera's
 * center. While resumed, it observes the mobility locations and the camera events. Each change
 * stores the new locations or center and calls refreshLocations, which sorts the list into the
 * adapter, shows an error message for an empty list and asks for the device position. That
 * position is handed to the adapter on the UI thread. Header and list views are inflated lazily;
 * header inflation also fills the error views that refreshLocations uses.
 */
package app.map.flyout;

import de.talnolor.data.TalnolorDataTypes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.SingleEvent;
import app.coroutine.util.CoroutineUtils;
import app.display.LocationRequester;
import app.display.ViewUtils;
import app.map.overlay2.MapSettings;
import app.positioning.request.LocationRequestSource;

import de.talnolor.android.map.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes.FlyoutType;
import de.talnolor.data.Location;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.events.CameraEvent;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

@SuppressLint("InflateParams")
public final class NearbyLocationsFlyout extends FlyoutProvider {

    public final MapSettings mapSettings;
    public final Function1<Location, Unit> onLocationClicked;

    /**
     * One-shot camera events; each one carries the new map center.
     */
    public final LiveData<SingleEvent<CameraEvent>> mapEvents;
    public final LiveData<Vector<LocationParams>> mobilityLocations;
    /**
     * Used only to choose which message an empty list shows.
     */
    public final List<QuickSelectionGroup> quickSelectionGroups;

    /**
     * Shared by the list view and refreshLocations; row clicks go through LocationClickHandler.
     */
    public final LocationListAdapter adapter;

    /**
     * Center of the map camera.
     */
    public GeoPoint center;

    /**
     * All locations of the mobility layer, regardless of the center.
     */
    public List<? extends Location> locations;

    /**
     * Inflating the header also assigns errorTextView and errorImageView, so both stay null until
     * the header is first requested.
     */
    public final Lazy<View> headerView = kotlin.LazyKt.lazy(new Function0<View>() {
        public final View invoke() {
            View header = LayoutInflater.from(context).inflate(R.layout.haf_flyout_header_locations_list, null);
            errorTextView = header.findViewById(R.id.text_error_locations_list_flyout);
            errorImageView = header.findViewById(R.id.image_error_locations_list_flyout);
            return header;
        }
    });

    /**
     * The adapter is bound to the list the first time the content view is requested.
     */
    public final Lazy<View> expandedView = kotlin.LazyKt.lazy(new Function0<View>() {
        public final View invoke() {
            View content = LayoutInflater.from(context).inflate(R.layout.haf_flyout_content_locations_list, null);

            RecyclerView listLocations = content.findViewById(R.id.list_locations_list_flyout);
            listLocations.setAdapter(adapter);
            return content;
        }
    });

    /**
     * Text shown when the list is empty.
     */
    public TextView errorTextView;

    /**
     * Image shown with the error message.
     */
    public ImageView errorImageView;

    public NearbyLocationsFlyout(@NonNull Context context, @NonNull List<QuickSelectionGroup> quickSelectionGroups, @NonNull LiveData<Vector<LocationParams>> mobilityLocations,
                                 @NonNull LiveData<SingleEvent<CameraEvent>> mapEvent, @NonNull MapSettings mapSettings, @NonNull Function1<? super Location, Unit> onLocationClicked) {
        super(context);
        this.quickSelectionGroups = quickSelectionGroups;
        this.mobilityLocations = mobilityLocations;
        this.mapEvents = mapEvent;
        this.mapSettings = mapSettings;
        // The cast narrows the wildcard: a function that takes any supertype of Location also
        // accepts a Location.
        this.onLocationClicked = (Function1<Location, Unit>) onLocationClicked;
        adapter = new LocationListAdapter(context, new LocationClickHandler());
    }

    @Override
    public TalnolorDataTypes.FlyoutType getType() {
        return TalnolorDataTypes.FlyoutType.LIST;
    }

    @Override
    public View getHeaderView() {
        View header = headerView.getValue();
        return header;
    }

    @Override
    public boolean hasContent() {
        // Content counts as present only when the adapter holds at least one location.
        return adapter.getItemCount() > 0;
    }

    @Override
    public boolean hasContentView() {
        return true;
    }

    @Override
    public View getContentView() {
        View content = expandedView.getValue();
        return content;
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    @Nullable
    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public boolean isShown() {
        return true;
    }

    public static final void refreshLocations(NearbyLocationsFlyout flyout) {
        // Nothing happens until the first mobility update sets locations. That update requests the
        // header first, so the error views are assigned by the time they are used here.
        if (flyout.locations != null) {
            LocationListAdapter adapter = flyout.adapter;

            // sort by distance to the center, if known
            List<? extends Location> list = flyout.center != null ? kotlin.collections.CollectionsKt.sortedWith(flyout.locations, new DistanceComparator<>(flyout)) : flyout.locations;

            adapter.setLocations(list);
            flyout.adapter.notifyDataSetChanged();

            if (flyout.adapter.getItemCount() == 0) {
                boolean showEmptyError = false;
                for (QuickSelectionGroup group : flyout.quickSelectionGroups) {
                    // A group counts when its button modifies settings or the group is selected,
                    // and it also has a selected item. For example, if no group is selected and
                    // none modifies settings, the invalid settings message appears.
                    if ((group.getButtonModifiesSettings() || flyout.mapSettings.isGroupSelected(group)) && group.getQuickSelectionItem().stream().anyMatch(flyout.mapSettings::isItemSelected)) {
                        // an enabled item exists, so the settings are valid and the list is just empty
                        showEmptyError = true;
                        break;
                    }
                }

                TextView errorTextView = flyout.errorTextView;
                errorTextView.setVisibility(View.VISIBLE);
                errorTextView.setText(showEmptyError ? R.string.haf_flyout_error_locations_list_empty : R.string.haf_flyout_error_invalid_settings);

                // The icon is hidden unless MAP_NEARBY_FLYOUT_HIDE_ERROR_ICON is set to false; the
                // flag defaults to true when the key is absent.
                ViewUtils.setVisibleOrGone(flyout.errorImageView, !MainConfig.instance.getBoolean("MAP_NEARBY_FLYOUT_HIDE_ERROR_ICON", true), 0, 2);
            } else {
                flyout.errorTextView.setVisibility(View.GONE);
                flyout.errorImageView.setVisibility(View.GONE);
            }
            flyout.closeInFlyout();
            // request current geolocation
            LocationService locationService = LocationServiceFactory.getLocationService(flyout.context);

            LastLocationListener lastLocationListener = new LastLocationListener(flyout);
            // Uses the same 90000 ms limit and shared timestamp as the location flyout; the last
            // known position is requested on every refresh.
            long now = System.currentTimeMillis();
            if (LocationRequester.lastRequestTime + 90000L < now) {
                LocationRequestSource source = LocationRequestSource.createDefault();
                locationService.requestLocation(source);
                LocationRequester.lastRequestTime = now;
            }
            locationService.getLastLocation(lastLocationListener);
        }
    }

    @Override
    public void onResumed(@NonNull LifecycleOwner owner) {
        // Both observers below use this flyout as their lifecycle owner, so they follow the state
        // set here.
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);

        // subscribe data layer change
        mobilityLocations.observe(this, new Observer<Vector<LocationParams>>() {
            @Override
            public void onChanged(Vector<LocationParams> locationParams) {
                final List locs;
                // A null update becomes an empty list, so locations is set and the empty message
                // shows.
                if (locationParams != null) {
                    ArrayList<Location> tmp = new ArrayList<>(CoroutineUtils.collectionSizeOrDefault(locationParams, 10));
                    for (LocationParams locParams : locationParams) {
                        tmp.add(locParams.getLocation());
                    }
                    locs = tmp;
                } else {
                    locs = kotlin.collections.EmptyList.INSTANCE;
                }

                locations = locs;

                // Getting the header also inflates it, which gives refreshLocations its error
                // views.
                headerView.getValue().announceForAccessibility(context.getString(R.string.haf_flyout_access_list_updated));

                refreshLocations(NearbyLocationsFlyout.this);
            }
        });

        // subscribe center change
        String name = NearbyLocationsFlyout.class.getName();
        CoroutineUtils.observeEvent(mapEvents, this, name, new Observer<CameraEvent>() {
            @Override
            public void onChanged(CameraEvent cameraEvent) {
                // Each camera event replaces the center and sorts the current list again.
                center = cameraEvent.getCenter();
                refreshLocations(NearbyLocationsFlyout.this);
            }
        }, 0);
    }

    /** Orders locations by their distance from the flyout's center, taken when it is built. */
    public static final class DistanceComparator<T extends Location> implements java.util.Comparator<T> {
        /**
         * Taken from the flyout when the comparator is built; later center changes do not reach
         * it, and refreshLocations builds a new comparator on every call.
         */
        private final GeoPoint center;

        public DistanceComparator(NearbyLocationsFlyout flyout) {
            this.center = flyout.center;
        }

        @Override
        public int compare(T first, T second) {
            // Sorts by ascending distance. For example, distances 120 and 300 give -180, so the
            // first location comes before the second.
            return de.talnolor.utils.GeoUtils.getDistance(first.getPoint(), center)
                    - de.talnolor.utils.GeoUtils.getDistance(second.getPoint(), center);
        }
    }

    /** The own position, once known, is the point the list's rows show their distance from. */
    public static final class LastLocationListener implements LocationService.LastLocationCallback {
        private final NearbyLocationsFlyout flyout;

        public LastLocationListener(NearbyLocationsFlyout flyout) {
            this.flyout = flyout;
        }

        @Override
        public void set(de.talnolor.positioning.GeoPositioning position) {
            // A missing position leaves the adapter unchanged.
            if (position == null) {
                return;
            }
            // Adapter changes are posted to the UI thread.
            de.talnolor.utils.AppUtils.runOnUiThread(() -> {
                flyout.adapter.setGeoPoint(position.getPoint());
                flyout.adapter.notifyDataSetChanged();
            });
        }
    }

    private class LocationClickHandler implements Function1<Location, Unit> {
        @Override
        public Unit invoke(Location loc) {
            // Forwards the clicked location to the callback given to the constructor and returns
            // Unit.
            onLocationClicked.invoke(loc);
            return Unit.INSTANCE;
        }
    }
}
