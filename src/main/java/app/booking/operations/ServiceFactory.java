/*
 * Creates a new PaymentListPagingSource on each call from the holder's service, passing 5 as the
 * second argument.
 */
package app.booking.operations;

public final class ServiceFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	public final BookingServiceHolder holder;

	public ServiceFactory(BookingServiceHolder holder) {
		super(0);
		this.holder = holder;
	}

	@Override
	public Object invoke() {
		return new PaymentListPagingSource(holder.service, 5);
	}
}
