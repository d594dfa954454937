/*
 * Continuation for the suspending triggerOrderUpdate of BookingDetailsViewModel, carrying its
 * result and state label between suspensions. On resume, setting the sign bit of label lets
 * triggerOrderUpdate recognise this object as its own continuation rather than a caller's, so it
 * picks up where it suspended.
 */
package app.booking.operations;

import de.talnolor.booking.viewmodel.BookingDetailsViewModel;

@kotlin.coroutines.jvm.internal.DebugMetadata(c="de.talnolor.booking.viewmodel.BookingDetailsViewModel", f="BookingDetailsViewModel.kt", l={168}, m="updateAvailableOperations$suspendImpl")
public final class UpdateOperationsContinuation2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
	public Object result;
	public int label;
	public final BookingDetailsViewModel model;

	public UpdateOperationsContinuation2(BookingDetailsViewModel model, kotlin.coroutines.Continuation continuation) {
		super(continuation);
		this.model = model;
	}

	@Override
	public final Object invokeSuspend(Object o) {
		this.result = o;
		this.label |= 0x80000000;
		return this.model.triggerOrderUpdate(this);
	}
}
