/*
 * Builds a fresh NearbyLocationAdapter for the fragment and applies the fragment's stored product
 * filter to it. It then attaches a click handler built from the location proxy, activity,
 * navigator and fragment. The adapter is stored on the fragment first, because the last step reads
 * it back through the fragment.
 */
package app.screen;

import app.location.proxy.LocationProxy;

import app.ui.list.NearbyLocationAdapter;

import app.history.actions.LocationActionClickHandler;

public final class MapSetupTask implements Runnable {
	public final NearbyLocationsFragment fragment;
	public final LocationProxy locationProxy;

	@Override
	public final void run() {
        NearbyLocationsFragment nearbyLocationsFragment = this.fragment;
        LocationProxy locationProxy = this.locationProxy;
        NearbyLocationAdapter nearbyLocationAdapter = new NearbyLocationAdapter(nearbyLocationsFragment.requireContext());
        nearbyLocationsFragment.adapter = nearbyLocationAdapter;
        Integer num = nearbyLocationsFragment.productFilter;
        if (num != null) {
            int intValue = num.intValue();
            // Filtering reruns only when a filter is set and differs from the adapter's mask, so a
            // null filter leaves the new adapter's own mask untouched.
            if (nearbyLocationAdapter.productMask != intValue) {
                nearbyLocationAdapter.productMask = intValue;
                nearbyLocationAdapter.filterLocations();
            }
        }
        nearbyLocationsFragment.adapter.listener = new LocationActionClickHandler(locationProxy, nearbyLocationsFragment.requireActivity(), nearbyLocationsFragment.getViewNavigator(), nearbyLocationsFragment);
	}

	public MapSetupTask(NearbyLocationsFragment nearbyLocationsFragment, LocationProxy locationProxy) {
		this.fragment = nearbyLocationsFragment;
		this.locationProxy = locationProxy;
	}
}
