/*
 * Decides whether to reuse the last known location reported on resume or ask for a fresh one. A
 * missing fix, or one older than MAX_LAST_LOCATION_AGE_MS, triggers requestLocation. For example,
 * a fix taken three minutes ago is 180000 ms old, which is above 120000.
 */
package app.emergency;

import app.data.push.CalendarDate;
import app.location2.PositioningResult;

import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;

public class LastLocationHandler implements LocationService.LastLocationCallback {
    public final GetHelpViewModel viewModel;

    public LastLocationHandler(GetHelpViewModel getHelpViewModel) {
        this.viewModel = getHelpViewModel;
    }

    @Override
    public void set(GeoPositioning geoPositioning) {
        // Reuse the last known location unless it is missing or too old
        if (geoPositioning == null) {
            this.viewModel.requestLocation();
        } else if (new CalendarDate().getTimeMillis() - geoPositioning.getTimestamp().getTimeMillis() > GetHelpViewModel.MAX_LAST_LOCATION_AGE_MS) {
            this.viewModel.requestLocation();
        } else {
            GetHelpViewModel getHelpViewModel = this.viewModel;
            // A recent fix goes straight into locationData as found, with no service binding.
            getHelpViewModel.locationData.postValue(new PositioningResult(geoPositioning, 2, null));
        }
    }
}
