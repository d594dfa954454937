package app.booking.operations;

public final class ServiceFactory extends u.y.c.m implements u.y.b.a {
	public final BookingServiceHolder holder;

	public ServiceFactory(BookingServiceHolder holder) {
		super(0);
		this.holder = holder;
	}

	/**
	 * Builds a fresh PaymentListPagingSource over the holder's service on each call.
	 */
	@Override
	public Object b() {
		return new PaymentListPagingSource(holder.service, 5);
	}
}
