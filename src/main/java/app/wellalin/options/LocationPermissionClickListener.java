package app.wellalin.options;

import android.view.View;

import app.location.proxy.StationTableLocationProxy;
import app.location2.LocationFinder;
import app.permission.PermissionRequester;
import de.talnolor.app.permission.LocationPermissionChecker;

/**
 * The current position button: with the location permission granted, the device position
 * becomes the station of the request (mode 600); without it, the permission is asked for first.
 */
public final class LocationPermissionClickListener implements View.OnClickListener {
    public final WellaLinRequestFragment fragment;

    public LocationPermissionClickListener(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        StationTableLocationProxy handler = fragment.getResultHandler();
        LocationPermissionChecker checker = fragment.getPermissionChecker();
        if (handler == null || checker == null) {
            return;
        }
        if (!checker.areAllPermissionsGranted()) {
            new PermissionRequester(fragment, checker, null, null).request();
            return;
        }
        view.setEnabled(false);
        new LocationFinder(fragment.requireContext(), new WellaLinRequestFragment.WeakContextLocationListener(handler, view, fragment.requireContext()), 600).requestLastLocation();
    }
}
