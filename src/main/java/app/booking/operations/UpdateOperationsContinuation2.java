package app.booking.operations;

import de.talnolor.booking.viewmodel.BookingDetailsViewModel;

@u.v.j.a.e_2(c="de.talnolor.booking.viewmodel.BookingDetailsViewModel", f="BookingDetailsViewModel.kt", l={168}, m="updateAvailableOperations$suspendImpl")
public final class UpdateOperationsContinuation2 extends u.v.j.a.c {
	public Object result;
	public int label;
	public final BookingDetailsViewModel model;

	public UpdateOperationsContinuation2(BookingDetailsViewModel model, u.v.d continuation) {
		super(continuation);
		this.model = model;
	}

	// Records the resumed value, sets the top bit of label, and re-enters triggerOrderUpdate with
	// this same object, which carries its state across the suspension.
	@Override
	public final Object q(Object o) {
		this.result = o;
		this.label |= 0x80000000;
		return BookingDetailsViewModel.triggerOrderUpdate(this.model, this);
	}
}
