/*
 * Spreads a product mask chosen in the filter bar to each tab of StationTableTabsFragment that
 * exists: the nearby list, the station and location history screens and the map. Each target is
 * null-checked, so tabs absent from the configured tab list are skipped. On the map, each
 * quick-selection item of an enabled mobility map whose layer has a product mask is selected when
 * it shares a bit with the new mask, or when the mask is zero.
 */
package app.ui.stationtable.filter;

import app.history.list.HistoryScreen;
import app.map.overlay2.MapSettings;
import app.screen.NearbyLocationsFragment;
import app.stationtable.listener.OnPositionListener;
import app.ui.list.NearbyLocationAdapter;

import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.data.MapConfiguration;
import de.talnolor.maps.pojo.LocationLayer;
import de.talnolor.maps.pojo.MobilityMap;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.pojo.QuickSelectionItem;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class MobilityMapListener implements OnPositionListener {
    public final StationTableTabsFragment tabsFragment;

    public MobilityMapListener(StationTableTabsFragment tableTabsFragment) {
        this.tabsFragment = tableTabsFragment;
    }

    @Override
    public final void onPosition(int mask) {
        StationTableTabsFragment tabs = this.tabsFragment;
        NearbyLocationsFragment nearbyFragment = tabs.nearbyFragment;
        if (nearbyFragment != null) {
            if (nearbyFragment.isAdded()) {
                NearbyLocationAdapter adapter = nearbyFragment.adapter;
                // The nearby list is filtered again only when the mask actually differs from the
                // adapter's current one.
                if (adapter.productMask != mask) {
                    adapter.productMask = mask;
                    adapter.filterLocations();
                }
                // The list is redrawn only while every location permission checked by
                // LocationPermissionChecker is granted.
                if (new LocationPermissionChecker(nearbyFragment.requireContext()).areAllPermissionsGranted()) {
                    nearbyFragment.adapter.notifyDataSetChanged();
                }
            }
            // Stored even when the fragment is not added, so the fragment always holds the latest
            // mask.
            nearbyFragment.productFilter = mask;
        }
        HistoryScreen stationFragment = tabs.stationFragment;
        if (stationFragment != null) {
            stationFragment.viewModel.productMask.setValue(mask);
        }
        MapViewModel mapViewModel = tabs.mapViewModel;
        if (mapViewModel != null) {
            MapConfiguration configuration = mapViewModel.mapConfiguration.getValue();
            if (configuration != null) {
                MobilityMap mobilityMapConfiguration = configuration.getMobilityMapConfiguration();
                if (mobilityMapConfiguration != null) {
                    // A disabled mobility map is treated like a missing one, so nothing on the map
                    // changes.
                    if (!mobilityMapConfiguration.getEnabled()) {
                        mobilityMapConfiguration = null;
                    }
                    if (mobilityMapConfiguration != null) {
                        // When the external product filter is off, an enabled mobility map makes
                        // this throw, so the two settings have to be enabled together.
                        if (configuration.isExternalProductFilterEnabled()) {
                            Iterable<QuickSelectionGroup> quickSelectionGroup = mobilityMapConfiguration.getQuickSelectionGroup();
                            ArrayList<QuickSelectionItem> items = new ArrayList<>();
                            // Items from all groups are flattened into one list before matching.
                            for (QuickSelectionGroup group : quickSelectionGroup) {
                                CollectionsKt.addAll(items, group.getQuickSelectionItem());
                            }
                            for (QuickSelectionItem item : items) {
                                LocationLayer layerRef = item.getLayerRef();
                                if (layerRef != null) {
                                    Number productMask = layerRef.getProductMask();
                                    if (productMask != null) {
                                        int intValue = productMask.intValue();
                                        // Settings are read for each item; while they are null no
                                        // item changes.
                                        MapSettings settings = mapViewModel.settings.getValue();
                                        if (settings != null) {
                                            boolean enabled = true;
                                            // Zero means no filter, so every item is selected;
                                            // otherwise overlap decides, e.g. mask 0b0101 with
                                            // layer mask 0b0100 gives 0b0100 and stays selected,
                                            // while layer mask 0b0010 gives 0 and is deselected.
                                            if (mask != 0) {
                                                if ((intValue & mask) == 0) {
                                                    enabled = false;
                                                }
                                            }
                                            settings.setItemSelected(item, enabled);
                                        }
                                    }
                                }
                            }
                        } else {
                            throw new UnsupportedOperationException("no valid configuration for externalProductFilterEnabled");
                        }
                    }
                }
            }
        }
        // Runs after the map step, so it is not reached when that step throws.
        HistoryScreen locationFragment = tabs.locationFragment;
        if (locationFragment != null) {
            locationFragment.viewModel.productMask.setValue(mask);
        }
    }
}
