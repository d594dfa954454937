/*
 * An empty class with no fields or methods; it adds nothing beyond Object.
 */
package app.booking.serialization;

public class BookingMarker {
}
