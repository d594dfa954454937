/*
 * Two-argument function that applies mapper to the id only when the usage state is PAST. Every
 * other state, null included, gives null.
 */
package app.booking.operations;

import de.talnolor.booking.viewmodel.BookingDetailsViewModel;

public final class PastOperationFilter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
	public final kotlin.jvm.functions.Function1 mapper;

	public PastOperationFilter(kotlin.jvm.functions.Function1 mapper) {
		super(2);
		this.mapper = mapper;
	}

	@Override
	public Object invoke(Object id, Object state) {
		BookingDetailsViewModel.UsageState it = (BookingDetailsViewModel.UsageState) state;
		boolean booleanValue = false;
		if(it == BookingDetailsViewModel.UsageState.PAST){
			booleanValue = true;
		}
		if (booleanValue)
		{
			// The state is not passed on, so mapper sees only the id.
			return mapper.invoke(id);
		}
		else
		{
			return null;
		}
	}
}
