/*
 * Continuation for runUpdateLoop of BookingDetailsViewModel. Besides the result and label, it
 * keeps a state field that runUpdateLoop can read again after each suspension. On resume, setting
 * the sign bit of label tells runUpdateLoop to reuse this object and continue from the stored
 * label.
 */
package app.booking.operations;

import de.talnolor.booking.viewmodel.BookingDetailsViewModel;

@kotlin.coroutines.jvm.internal.DebugMetadata(c="de.talnolor.booking.viewmodel.BookingDetailsViewModel", f="BookingDetailsViewModel.kt", l={253, 254, 255}, m="updateStatusLoop$suspendImpl")
public final class UpdateStatusLoopContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
	public Object result;
	public Object state;
	public int label;
	public final BookingDetailsViewModel model;

	public UpdateStatusLoopContinuation(BookingDetailsViewModel model, kotlin.coroutines.Continuation continuation) {
		super(continuation);
		this.model = model;
	}

	@Override
	public final Object invokeSuspend(Object o) {
		this.result = o;
		this.label |= 0x80000000;
		return this.model.runUpdateLoop(this);
	}
}
