/*
 * Creates a new BookingListPagingSource on each call from the holder's service, passing 10 as the
 * second argument.
 */
package app.booking.operations;

public final class TaxiServiceFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	public final TaxiServiceHolder holder;

	public TaxiServiceFactory(TaxiServiceHolder holder) {
		super(0);
		this.holder = holder;
	}

	@Override
	public Object invoke() {
		return new BookingListPagingSource(holder.service, 10);
	}
}
