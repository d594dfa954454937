/*
 * Handles the OK click on the service area screen. It asks the location service for the last known
 * position. When one is returned, it sends an END_USAGE operation carrying that latitude and
 * longitude through the fragment's booking details view model. It then hides the current screen.
 */
package app.booking.ui;

import android.view.View;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.booking.service.GeoLocation;
import de.talnolor.booking.viewmodel.TierBookingDetailsViewModel;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class EndUsageClickListener implements View.OnClickListener {
    public final TierServiceAreaFragment tierFragment;

    public EndUsageClickListener(TierServiceAreaFragment tierServiceAreaFragment) {
        this.tierFragment = tierServiceAreaFragment;
    }

    @Override
    public final void onClick(View view) {
        LocationServiceFactory.getLocationService(this.tierFragment.requireContext()).getLastLocation(new LocationService.LastLocationCallback() {
            @Override
            public final void set(GeoPositioning geoPositioning) {
                // With no last position, no operation is sent, but the screen is still hidden
                // below.
                if (geoPositioning != null) {
                    // Reading the lazy delegate here creates the activity-scoped details view
                    // model on first use, so the fragment must still be attached when the callback
                    // runs.
                    TierBookingDetailsViewModel viewModel = (TierBookingDetailsViewModel) EndUsageClickListener.this.tierFragment.bookingViewModel$delegate.getValue();
                    GeoLocation location = new GeoLocation(Double.valueOf(geoPositioning.getLatitudeDouble()), Double.valueOf(geoPositioning.getLongitudeDouble()));
                    Objects.requireNonNull(viewModel);
                    Intrinsics.checkNotNullParameter(location, "location");
                    viewModel.sendOperation("END_USAGE", location);
                }
                ((ScreenNavigation) EndUsageClickListener.this.tierFragment.getViewNavigator()).hide();
            }
        });
    }
}
