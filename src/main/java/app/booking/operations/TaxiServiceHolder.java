/*
 * Wraps a non-null BookingService for TaxiServiceFactory, which reads it to build booking list
 * paging sources; the companion object holds no state and has no methods.
 */
package app.booking.operations;

import de.talnolor.booking.service.BookingService;

public final class TaxiServiceHolder {
    public static final Companion Companion = new Companion(null);

    public final BookingService service;

    public TaxiServiceHolder(BookingService service) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(service, "service");
        this.service = service;
    }

    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }
    }
}
