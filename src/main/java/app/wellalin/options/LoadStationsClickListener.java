package app.wellalin.options;

import android.view.View;

import app.location.proxy.StationTableLocationProxy;
import app.location2.LocationFinder;

/**
 * The nearby button: looks up the device position and lets the user pick one of the stops near
 * it (mode 500 of the location proxy). The button stays disabled until the position is handed on.
 */
public final class LoadStationsClickListener implements View.OnClickListener {
    public final WellaLinRequestFragment fragment;

    public LoadStationsClickListener(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        StationTableLocationProxy handler = fragment.getResultHandler();
        if (handler == null) {
            return;
        }
        view.setEnabled(false);
        new LocationFinder(fragment.requireContext(), new WellaLinRequestFragment.WeakLocationListener(handler, view), 500).requestLastLocation();
    }
}
