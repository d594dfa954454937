package app.booking.operations;

import de.talnolor.booking.viewmodel.BookingDetailsViewModel;

public final class PastOperationFilter extends u.y.c.m implements u.y.b.p {
	public final u.y.b.l mapper;

	public PastOperationFilter(u.y.b.l mapper) {
		super(2);
		this.mapper = mapper;
	}

	/**
	 * Applies mapper to id only for the PAST usage state. Any other state, including null, gives
	 * null.
	 */
	@Override
	public Object i(Object id, Object state) {
		BookingDetailsViewModel.UsageState it = (BookingDetailsViewModel.UsageState) state;
		boolean booleanValue = false;
		if(it == BookingDetailsViewModel.UsageState.PAST){
			booleanValue = true;
		}
		if (booleanValue)
		{
			return mapper.n(id);
		}
		else
		{
			return null;
		}
	}
}
