package app.booking.serialization;

import de.talnolor.booking.service.GeoLocation;

/**
 * An interface exposing a booking's id, its provider id, and its start and end GeoLocation.
 */
public interface BookingLocationProvider {
    String getBookingId();

    GeoLocation getEndLocation();

    String getProviderId();

    GeoLocation getStartLocation();
}
