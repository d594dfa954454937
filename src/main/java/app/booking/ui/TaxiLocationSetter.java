/*
 * Receives location picks for the taxi booking screen. For a non-null location, it updates the
 * view model's connection request parameters with a LocationUpdater, which sets the start
 * location. A null location changes nothing.
 */
package app.booking.ui;

import app.location.proxy.LocationSetter;
import de.talnolor.data.Location;

public final class TaxiLocationSetter implements LocationSetter {
    public final TaxiBookingFragment fragment;

    public TaxiLocationSetter(TaxiBookingFragment taxiBookingFragment) {
        this.fragment = taxiBookingFragment;
    }

    @Override
    public final void setLocation(Location location, int mode) {
        if (location != null) {
            TaxiBookingFragment taxiBookingFragment = this.fragment;
            taxiBookingFragment.getViewModel().getConReqParams().update(new LocationUpdater(location, this));
        }
    }
}
