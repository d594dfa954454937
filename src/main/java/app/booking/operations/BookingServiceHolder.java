/*
 * Wraps a non-null BookingService so that ServiceFactory can read it when it creates payment
 * paging sources; the companion object holds no state and has no methods.
 */
package app.booking.operations;

import de.talnolor.booking.service.BookingService;

public final class BookingServiceHolder {
	public static final Companion Companion = new Companion(null);
	public final BookingService service;

	public BookingServiceHolder(BookingService service) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(service, "service");
		this.service = service;
	}

	public static final class Companion {
		public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
		}
	}
}
