/*
 * Reacts to a location service error by branching on the error type's ordinal. One value shows a
 * GPS-not-found message, one posts a ViewVisibilityRunnable to the UI thread, and every other
 * value shows a missing-permission message. The listener and the error type are captured at
 * construction and read once in run.
 */
package app.screen;

import de.talnolor.common.R;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.utils.AppUtils;

import java.util.Objects;

public final class LocationErrorTask implements Runnable {
	public final NearbyLocationsFragment.NearbyLocationListener listener;
	public final ILocationServiceListener.ErrorType errorType;

	@Override
	public final void run() {
        NearbyLocationsFragment.NearbyLocationListener listener = this.listener;
        ILocationServiceListener.ErrorType errorType = this.errorType;
        Objects.requireNonNull(listener);
        // Ordinal 1 maps to the GPS message and 3 to the UI-thread runnable, while 0, 2 and any
        // later ordinal fall through to the permission message.
        int ordinal = errorType.ordinal();
        if (ordinal == 1) {
            NearbyLocationsFragment nearbyLocationsFragment2 = listener.fragment;
            NearbyLocationsFragment.showMessage(nearbyLocationsFragment2, nearbyLocationsFragment2.requireContext().getString(R.string.haf_gps_not_found));
        } else if (ordinal != 3) {
            NearbyLocationsFragment nearbyLocationsFragment3 = listener.fragment;
            NearbyLocationsFragment.showMessage(nearbyLocationsFragment3, nearbyLocationsFragment3.requireContext().getString(R.string.haf_nearby_locations_missing_permission));
        } else {
            NearbyLocationsFragment nearbyLocationsFragment4 = listener.fragment;
            Objects.requireNonNull(nearbyLocationsFragment4);
            AppUtils.runOnUiThread(new ViewVisibilityRunnable(nearbyLocationsFragment4, true));
        }
	}

	public LocationErrorTask(NearbyLocationsFragment.NearbyLocationListener nearbyLocationListener, ILocationServiceListener.ErrorType errorType) {
		this.listener = nearbyLocationListener;
		this.errorType = errorType;
	}
}
