/*
 * A suspend lambda that asks a NextbikeBookingDetailsViewModel to run an UNLOCK_VEHICLE operation.
 * create returns a new instance bound to the same view model and to the supplied completion.
 * invokeSuspend checks the incoming result with throwOnFailure, issues the operation and returns
 * Unit without suspending. invoke performs the same steps directly on the calling thread.
 */
package app.booking.operations;

import de.talnolor.booking.service.GenericOperationDto;
import de.talnolor.booking.viewmodel.BookingDetailsViewModel;
import de.talnolor.booking.viewmodel.NextbikeBookingDetailsViewModel;

import app.coroutine.util.CoroutineUtils;

import kotlin.jvm.internal.Intrinsics;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "de.talnolor.booking.viewmodel.NextbikeBookingDetailsViewModel$unlockBike$1", f = "NextbikeBookingDetailsViewModel.kt", l = {}, m = "invokeSuspend")
public final class UnlockBikeCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final NextbikeBookingDetailsViewModel viewModel;

    public UnlockBikeCoroutine(NextbikeBookingDetailsViewModel nextbikeBookingDetailsViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = nextbikeBookingDetailsViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "completion");
        // The receiver argument is ignored. Only the view model and the new continuation are
        // carried into the copy.
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new UnlockBikeCoroutine(this.viewModel, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj2;
        Intrinsics.checkNotNullParameter(continuation, "completion");
        // invoke does not go through create or invokeSuspend. It reads the completion's context
        // and discards it, checks Unit, then calls executeOperation through the
        // BookingDetailsViewModel type.
        BookingDetailsViewModel model = this.viewModel;
        continuation.getContext();
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        CoroutineUtils.throwOnFailure(unit);
        model.executeOperation(new GenericOperationDto("UNLOCK_VEHICLE", null, 2));
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        // throwOnFailure runs first, so a failed result passed in stops the call before the unlock
        // operation is sent.
        CoroutineUtils.throwOnFailure(obj);
        this.viewModel.executeOperation(new GenericOperationDto("UNLOCK_VEHICLE", null, 2));
        return kotlin.Unit.INSTANCE;
    }
}
