/*
 * Handles a location result for the Tier booking details screen. A non-null location opens the
 * service area screen, and in every case the view model's location-picking flag is then reset to
 * false.
 */
package app.booking.ui;

import app.location.proxy.LocationSetter;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.Location;

public final class BookingLocationListener implements LocationSetter {
    public final TierBookingDetailsFragment screen;

    public BookingLocationListener(TierBookingDetailsFragment tierBookingDetailsFragment) {
        this.screen = tierBookingDetailsFragment;
    }

    @Override
    public final void setLocation(Location location, int mode) {
        if (location != null) {
            ((ScreenNavigation) this.screen.getViewNavigator()).showView(new TierServiceAreaFragment(), 7);
        }
        // This runs whether or not a location arrived, so an empty result still ends the picking
        // state.
        this.screen.getDetailsViewModel().pickingLocation.setValue(Boolean.FALSE);
    }
}
