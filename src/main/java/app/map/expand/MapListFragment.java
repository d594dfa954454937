/*
 * Lists the current mobility map's stations, nearest first. reloadStations reads the view model's
 * map configuration and starts a BubbleLoader over either the bounds or a center point. Its
 * LoadCallback sorts the results with distanceComparator and, on the main looper, swaps them into
 * StationAdapter and shows the list or the empty view. distanceTo drives both the sorting and each
 * row's distance text. In map mode, tapping a row switches the view model to the map and selects
 * that station.
 */
package app.map.expand;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.display.FragmentRegistry;
import app.display.LocationIcons;
import app.display.TravelTextFormatter;
import app.display.ViewUtils;
import app.map.overlay2.BubbleLoader;
import app.map.overlay2.MapSettings;
import app.map.connection.ViewMode;

import de.talnolor.android.map.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.data.MapConfiguration;
import de.talnolor.maps.pojo.MobilityMap;
import de.talnolor.ui.view.EmptyAdapterView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.GeoUtils;
import de.talnolor.utils.GraphicUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Shows a list of map stations instead of the map.
 */
public class MapListFragment extends Fragment {

    /**
     * Sort orders by key; onCreate registers distanceComparator under "DISTANCE", the only key
     * LoadCallback reads.
     */
    public final Map<String, Comparator<LocationParams>> comparators = new HashMap<>();
    /**
     * Orders stations nearest first, calling distanceTo on every compare. For example, distances
     * of 300 and 120 return 1, which puts the 120 station first; equal distances return 0.
     */
    public final Comparator<LocationParams> distanceComparator = new Comparator<LocationParams>() {
        @Override
        public int compare(LocationParams lhs, LocationParams rhs) {
            int lhsDist = distanceTo(lhs.getLocation());
            int rhsDist = distanceTo(rhs.getLocation());
            if (lhsDist < rhsDist) {
                return -1;
            }
            if (lhsDist > rhsDist) {
                return 1;
            }
            return 0;
        }
    };

    /**
     * The running loader; reloadStations interrupts it before putting a new one here.
     */
    public BubbleLoader loadTask;
    public Toast toast;

    public MapViewModel mapViewModel;
    public MapSettings mapLoader;
    /**
     * Reloads on setting changes; onDestroyView removes it from mapLoader.
     */
    public MapSettings.NetworkMapChangeListener selectionListener;

    public EmptyAdapterView emptyView;
    public ListView listView;
    public int padding;
    public TextView distanceDescription;

    public boolean hasMapMode;
    public StationAdapter adapter;
    /**
     * When center is null, bounds must hold at least two points, and their midpoint is used for
     * distances instead.
     */
    public GeoPoint[] bounds;
    public GeoPoint center = null;

    /**
     * Measures with GeoUtils.getDistance to center, or to the plain average of bounds[0] and
     * bounds[1]; for example, corners (52.0, 13.0) and (53.0, 14.0) give a midpoint of (52.5,
     * 13.5).
     */
    public final int distanceTo(Location loc) {
        if (center == null) {
            GeoPoint middle = new GeoPoint((bounds[0].getLatitude() + bounds[1].getLatitude()) / 2.0, (bounds[0].getLongitude() + bounds[1].getLongitude()) / 2.0);
            return GeoUtils.getDistance(loc.getPoint(), middle);
        } else {
            return GeoUtils.getDistance(loc.getPoint(), center);
        }
    }

    /**
     * Posts UpdateListViewRunnable, cancels any toast and interrupts the old loader before it
     * checks anything. So when there is no map configuration or mobility map, the old loader is
     * still interrupted and no new one replaces it.
     */
    public final void reloadStations() {
        AppUtils.runOnUiThread(new UpdateListViewRunnable(this, true));
        if (toast != null) {
            toast.cancel();
        }
        if (loadTask != null) {
            loadTask.interrupt();
        }
        MapConfiguration mapConfig = mapViewModel.mapConfiguration.getValue();
        if (mapConfig == null)
            return;
        MobilityMap networkMap = mapConfig.getMobilityMapConfiguration();
        if (networkMap == null)
            return;
        // With no center, the loader searches within bounds; with a center, it gets null bounds,
        // the center and 1000.
        if (center == null) {
            loadTask = new BubbleLoader(requireContext(), new LoadCallback(), networkMap, mapLoader, bounds, true);
        } else {
            loadTask = new BubbleLoader(requireContext(), new LoadCallback(), networkMap, mapLoader, null, center, 1000, true);
        }
        loadTask.start();
    }

    /**
     * The list of the map screen whose view model has the given scope; with hasMapMode a tap on a
     * station shows it on the map.
     */
    @NonNull
    public static MapListFragment create(String viewModelScope, boolean hasMapMode) {
        // These keys must match the ones read in onCreate; MapViewModel.forBundle receives the
        // whole bundle, including the scope.
        Bundle arguments = new Bundle();
        arguments.putString("de.talnolor.map.ARG_VIEWMODEL_SCOPE", viewModelScope);
        arguments.putBoolean("de.talnolor.map.ARG_HAS_MAP_MODE", hasMapMode);
        MapListFragment fragment = new MapListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Needs the arguments that create sets, because requireArguments throws when there are none.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mapViewModel = MapViewModel.forBundle(
                requireActivity(),
                this,
                requireArguments()
        );

        selectionListener = new SelectionListener();
        hasMapMode = requireArguments().getBoolean("de.talnolor.map.ARG_HAS_MAP_MODE");
        comparators.put("DISTANCE", distanceComparator);
        // waits until the registry is not locked by another thread
        synchronized (FragmentRegistry.getInstance()) {
        }
    }

    /**
     * Rebuilt each time a view is created: the caption uses the center wording, and item clicks
     * are wired only in map mode. Settings observation is tied to the view lifecycle, so it stops
     * when the view is destroyed.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.haf_map_list_fragment, container, false);
        distanceDescription = view.findViewById(R.id.text_distance_descr);
        String centerString = requireContext().getString(R.string.haf_tablemapview_distance_descr_prefix, requireContext().getString(R.string.haf_tablemapview_distance_descr_center));
        distanceDescription.setText(centerString);

        emptyView = view.findViewById(R.id.text_error_message);
        emptyView.setText(requireContext().getString(R.string.haf_message_map_no_data));

        listView = view.findViewById(R.id.list_map_station);
        if (hasMapMode) {
            listView.setOnItemClickListener(new StationClickListener());
        }

        adapter = new StationAdapter(requireContext());
        listView.setAdapter(adapter);
        listView.setPadding(0, 0, 0, padding);

        mapViewModel.settings.observe(getViewLifecycleOwner(), new NetworkOverviewObserver(this));

        return view;
    }

    /**
     * Unregisters selectionListener when mapLoader is set, and hides both the empty view and the
     * list before the view goes.
     */
    @Override
    public void onDestroyView() {
        if (mapLoader != null) {
            mapLoader.removeChangeListener(selectionListener);
        }
        ViewUtils.setVisibleOrGoneSimple(emptyView, false);
        ViewUtils.setVisibleOrGoneSimple(listView, false);
        super.onDestroyView();
    }

    /**
     * Holds a row's views and is stored as the row's tag, so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public ImageView icon;
        public TextView nameView;
        public TextView distanceView;
    }

    /**
     * items starts empty, so the list has no rows until LoadCallback assigns a sorted result
     * vector, kept as the same object, not a copy.
     */
    public class StationAdapter extends BaseAdapter {

        public List<LocationParams> items = Collections.emptyList();
        public final Context context;

        public StationAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int index) {
            return items.get(index);
        }

        @Override
        public long getItemId(int index) {
            return 0;
        }

        /**
         * Inflates and tags a new row only when convertView is null, otherwise it reuses the row's
         * ViewHolder; the row's distance text comes from the same distanceTo used for sorting.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View view = convertView;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.haf_view_map_list_item, parent, false);
                holder = new ViewHolder();
                holder.icon = view.findViewById(R.id.image_map_product_icon);
                holder.nameView = view.findViewById(R.id.text_map_location_name);
                holder.distanceView = view.findViewById(R.id.text_map_distance);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            LocationParams mapLocation = items.get(position);
            Location loc = mapLocation.getLocation();

            holder.nameView.setText(loc.getName());
            holder.icon.setImageBitmap(GraphicUtils.toBitmapOrNull(new LocationIcons(context, loc).getIcon()));

            holder.distanceView.setText(TravelTextFormatter.formatDistance(context, distanceTo(loc)));

            return view;
        }
    }

    /**
     * Sorts on whatever thread delivers the result; all view updates are posted to the main
     * looper.
     */
    public class LoadCallback implements BubbleLoader.Callback {
        public final MapListFragment fragment = MapListFragment.this;

        @Override
        public void onResult(final Vector<LocationParams> result) {
            // A null result is not sorted; the posted runnable hands it to onError, which posts
            // once more.
            if (result != null) {
                Collections.sort(result, comparators.get("DISTANCE"));
            }
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (result != null) {
                        // The checked position is read before the items are swapped and set again
                        // afterwards, so the same index stays checked even if a different station
                        // now sits there.
                        int selection = listView.getCheckedItemPosition();

                        adapter.items = result;
                        adapter.notifyDataSetChanged();
                        ViewUtils.setVisibleOrGoneSimple(emptyView, false);
                        ViewUtils.setVisibleOrGoneSimple(listView, true);

                        if (selection != ListView.INVALID_POSITION) {
                            listView.setItemChecked(selection, true);
                        }
                    } else {
                        onError();
                    }
                }
            });
        }

        @Override
        public void onError() {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Skips all view work once the fragment is detached, since getActivity is then
                    // null.
                    if (getActivity() != null) {
                        adapter.notifyDataSetInvalidated();
                        ViewUtils.setVisibleOrGoneSimple(emptyView, true);
                        ViewUtils.setVisibleOrGoneSimple(listView, false);
                        int selection = listView.getCheckedItemPosition();
                        if (selection != ListView.INVALID_POSITION) {
                            listView.setItemChecked(selection, true);
                        }
                    }
                }
            });
        }

        @Override
        public void onCancelled() {
            // do nothing
        }
    }

    public class StationClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // hasMapMode is checked again, although the listener is only attached in map mode; the
            // view model switches to MAP before the station is selected.
            if (hasMapMode) {
                LocationParams locationParams = adapter.items.get(position);
                final Location loc = locationParams.getLocation();
                mapViewModel.setMapScreenState(ViewMode.MAP);
                mapViewModel.select(loc, true);
            }

        }
    }

    /**
     * Reloads on every settings change except "CURRENT_POSITION", so position updates alone don't
     * restart the loader.
     */
    public class SelectionListener implements MapSettings.NetworkMapChangeListener {

        @Override
        public void onSettingChanged(String mapSection) {
            if ("CURRENT_POSITION".equals(mapSection)) {
                return;
            }
            reloadStations();
        }
    }
}
